/*
 * Reports whether a path exists, testing for emptiness before building any File.
 */
package unnamed;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 路径为空时为false
	 */
	public static boolean exists(String path) {
		return !StringUtils.isEmpty(path) && new File(path).exists();
	}
}
