/*
 * Runs on the Looper it was created on and passes every message's obj to the callback as the photo
 * list, whatever the message code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ResultHandler extends Handler {

	final PhotoScanner scanner;
	private final PhotoListCallback callback;

	ResultHandler(PhotoScanner scanner, PhotoListCallback callback){
		this.scanner = scanner;
		this.callback =callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		List<Photo> Photo = (List<Photo>) msg.obj;
		callback.onPhotosLoaded(Photo);
	}

}
