/*
 * Closes a Closeable, skipping null. Checked exceptions from close are swallowed, while runtime
 * exceptions are rethrown.
 */
package unnamed;

import java.io.Closeable;

/**
 * 流工具
 */
public class IoUtil {

	/**
	 * 关闭流，忽略null和关闭时的异常
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (RuntimeException rethrown) {
				throw rethrown;
			} catch (Exception ignored) {
			}
		}
	}
}
