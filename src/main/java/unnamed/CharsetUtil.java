/*
 * Holds one shared US-ASCII Charset constant.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * 缓存日志文件使用的字符集
 */
public class CharsetUtil {

	public static final Charset DEFAULT = Charset.forName("US-ASCII");
}
