package de.norvania.sort;

/**
* Vergleicht zwei Objekte für HelperSort.
*/
public interface
	Comparator
	{
	/**
	* @return <0, 0 oder >0, wenn o1 kleiner, gleich oder größer als o2 ist
	*/
	public int compare (Object o1, Object o2);
	}
