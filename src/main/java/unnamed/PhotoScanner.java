/*
 * Runs the photo query on a new thread and delivers the list through a ResultHandler bound to the
 * calling thread's Looper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("HandlerLeak")
public class PhotoScanner {

	PhotoLoader loader;

	public PhotoScanner(Context context) {
		loader = new PhotoLoader(context);
	}

	public void loadPhotos(final PhotoListCallback callback) {

		ResultHandler handler = new ResultHandler(this, callback);

		new Thread(new QueryRunnable(this, handler)).start();

	}
}
