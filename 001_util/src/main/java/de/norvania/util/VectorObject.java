package de.norvania.util;

/**
* Ein Vector von Objekten.
*/
public class
	VectorObject	extends	java.util.Vector
	{
	}
