/*
 * Receives the photo list once the background query finishes.
 */
package unnamed;

import java.util.List;

public interface PhotoListCallback {

	public void onPhotosLoaded(List<Photo> photos);
}
