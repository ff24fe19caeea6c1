/*
 * Stores ints in an array that starts with ten slots and doubles when full; reads at or past the
 * stored count throw.
 */
package de.norvania.util;

/**
* Ein wachsendes Array von int-Werten.
*/
public class
	VectorInt
	{
	private int[]	intData	=new int [10];
	private int	intSize	=0;

	public VectorInt ()
		{;}

	public void addElement (int intValue)
		{
		// On the eleventh add all 10 slots are full, so the values move into a 20-slot array.
		if (intSize==intData.length)
			{
			int[] intNew=new int [intData.length*2];
			System.arraycopy (intData, 0, intNew, 0, intSize);
			intData=intNew;
			}
		intData [intSize++]=intValue;
		}

	public int elementAt (int intIndex)
		{
		if (intIndex>=intSize) throw new ArrayIndexOutOfBoundsException (intIndex);
		return intData [intIndex];
		}

	public int size ()
		{return intSize;}
	}
