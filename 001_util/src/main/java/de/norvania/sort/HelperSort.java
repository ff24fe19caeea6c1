/*
 * Sorts a Vector in place by quicksort, ordering elements with the given Comparator; the public
 * method hands the full index range to the private recursive one.
 */
package de.norvania.sort;

import java.util.Vector;

/**
* Sortierfunktionen für Vectoren.
*/
public final class
	HelperSort
	{
	private HelperSort ()
		{;}

	/**
	* Sortiert den Vector aufsteigend (Quicksort, in place).
	*/
	public static void quick (Vector vec, Comparator cmp)
		{quick (vec, cmp, 0, vec.size ()-1);}

	private static void quick (Vector vec, Comparator cmp, int intLow, int intHigh)
		{
		// An empty vector gives the range 0..-1 and a single element gives 0..0, so both return
		// here.
		if (intLow>=intHigh) return;
		Object objPivot=vec.elementAt ((intLow+intHigh)/2);
		int i=intLow, j=intHigh;
		while (i<=j)
			{
			while (cmp.compare (vec.elementAt (i), objPivot)<0) i++;
			while (cmp.compare (vec.elementAt (j), objPivot)>0) j--;
			if (i<=j)
				{
				Object objSwap=vec.elementAt (i);
				vec.setElementAt (vec.elementAt (j), i);
				vec.setElementAt (objSwap, j);
				i++; j--;
				}
			}
		quick (vec, cmp, intLow, j);
		quick (vec, cmp, i, intHigh);
		}
	}
