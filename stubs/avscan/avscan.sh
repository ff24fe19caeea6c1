#!/bin/sh
# Stand-in for the command-line virus scanner that net.welvora.mailfilters.avscan.NormanAV runs
# (welvora.ini option "exec"; the folder to scan is appended as the argument).
# It looks for the EICAR test signature in each file of the folder and writes the file "report"
# into that folder: the results sit between the 2nd and 3rd lines starting with
# "========================"; each infected file has a line with its name and, after "->",
# the infection name.

dir="$1"
sep="================================================================"
sig='X5O!P%@AP[4\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*'

{
	echo "Virus scan of $dir"
	echo "$sep"
	echo "Scanning $(ls "$dir" | grep -vx report | wc -l) files"
	echo "$sep"
	for f in "$dir"/*; do
		n=$(basename "$f")
		[ -f "$f" ] && [ "$n" != report ] || continue
		grep -qF -e "$sig" "$f" && echo "$n  Infected -> EICAR-Test-File"
	done
	echo "$sep"
	echo "Scan finished"
} > "$dir/report"
