/*
 * Static helpers for the image loader: a null check that returns its argument, error logging under
 * the tag ImageLoader, and rethrowing any Throwable as unchecked.
 */
package unnamed;

import android.util.Log;

/**
 * 参数检查和异常处理
 */
public class Preconditions {

	private static final String TAG = "ImageLoader";

	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}

	public static void logError(Throwable e) {
		Log.e(TAG, e.getMessage(), e);
	}

	/**
	 * 把受检异常作为RuntimeException抛出
	 */
	public static void throwUnchecked(Throwable e) {
		if (e instanceof RuntimeException) {
			throw (RuntimeException) e;
		}
		if (e instanceof Error) {
			throw (Error) e;
		}
		// Only checked throwables reach this line; they are wrapped with the original kept as the
		// cause.
		throw new RuntimeException(e);
	}
}
