/*
 * Plain mutable holder pairing a text value with a boolean flag.
 */
package unnamed;

public class Holder{
	
	public String text;
	public boolean flag;
}
