/*
 * Null-tolerant string checks. isSame and equals both delegate to isEqual, so all three give the
 * same result.
 */
package unnamed;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null或""为空；只含空格的字符串不算空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 两个都为null时相等
	 */
	public static boolean isEqual(String a, String b) {
		// A null a equals only a null b.
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isSame(String a, String b) {
		return isEqual(a, b);
	}

	public static boolean equals(String a, String b) {
		return isEqual(a, b);
	}
}
