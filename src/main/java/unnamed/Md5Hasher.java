/*
 * Hashes a string with MD5, reading the input bytes in the platform default charset. The 16 digest
 * bytes are read as a signed BigInteger, and the absolute value is written in base 36. A missing
 * MD5 algorithm is rethrown unchecked through Preconditions.
 */
package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher implements StringHasher {
  @Override
  public String hash(String input) {
    byte[] bytes = digest(input.getBytes());
    return new BigInteger(bytes).abs().toString(36);
  }

  private byte[] digest(byte[] data) {
    byte[] result = null;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(data);
      result = digest.digest();
    } catch (NoSuchAlgorithmException e) {
      Preconditions.throwUnchecked(e);
    }
    return result;
  }
}
