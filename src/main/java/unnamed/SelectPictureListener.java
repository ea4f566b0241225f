/*
 * Callback for a finished photo load. It replaces the contents of the picture screen's adapter
 * with the loaded list.
 */
package unnamed;

import com.mitanor.cornassit.main.store.SelectPictureActivity;

import java.util.List;

public class SelectPictureListener implements PhotoListCallback {
	final SelectPictureActivity activity;

	public SelectPictureListener(SelectPictureActivity activity) {
		this.activity = activity;
	}

	public void onPhotosLoaded(List<Photo> photoList) {
		SelectPictureActivity.getAdapter(this.activity).replacePhotos(photoList);
	}
}
