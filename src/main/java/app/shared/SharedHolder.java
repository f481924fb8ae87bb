/*
 * Holder class with a mutable static instance slot and an inner class.
 */
package app.shared;

public final class SharedHolder
{
	public static SharedHolder instance;

	public SharedHolder(){
		new Placeholder();
	}

	public final class Placeholder
	{

	}
}
