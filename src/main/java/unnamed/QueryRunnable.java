/*
 * Worker-thread body for PhotoScanner: runs the image query and posts the list, possibly empty, as
 * the obj of a plain message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

class QueryRunnable implements Runnable {

	final PhotoScanner scanner;
	private final Handler handler;

	QueryRunnable(PhotoScanner scanner, Handler handler){
		this.scanner = scanner;
		this.handler = handler;
	}

	@Override
	public void run() {
		List<Photo> photos = this.scanner.loader.queryPhotos();
		Log.i("xy", "-------->  photos.size() "+photos.size());
		Message msg = new Message();
		msg.obj = photos;
		this.handler.sendMessage(msg);
	}

}
