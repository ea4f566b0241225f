/*
 * Hashes a string to the decimal text of its String.hashCode; for example, "a" gives "97".
 */
package unnamed;

public class DefaultStringHasher implements StringHasher {

	@Override
	public String hash(String input) {
		return String.valueOf(input.hashCode());
	}
}
