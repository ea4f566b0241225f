/*
 * Queries the external image store for path, add date and size, and turns rows into Photo objects
 * holding only the path. The query sorts by date added ascending, so the loop starts at the last
 * row and walks backward. A null or empty cursor gives an empty list, and a non-null cursor is
 * closed in the finally, with close errors swallowed.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class PhotoLoader {

	private ContentResolver resolver;

	public PhotoLoader(Context context) {
		resolver = context.getContentResolver();
	}

	public List<Photo> queryPhotos() {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.DATE_ADDED,
					MediaStore.Images.Media.SIZE };
			cursor = resolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null,
					null, MediaStore.Images.Media.DATE_ADDED);

			// moveToNext confirms at least one row before jumping to the last.
			if (cursor != null && cursor.moveToNext()) {
				List<Photo> photos = new ArrayList<Photo>();
				int index = 0;
				int sizeIndex = 0;
				// 10 × 1024 = 10240 bytes, compared with strict greater-than.
				long HMBSize = 10 * 1024;
				cursor.moveToLast();

				// newest first, skipping images of 10 KB or less
				do {
					sizeIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.SIZE);
					long photoSize = cursor.getLong(sizeIndex);
					if (photoSize > HMBSize) {
						Photo info = new Photo();
						index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						info.setPath(cursor.getString(index));
						photos.add(info);
					}
				} while (cursor.moveToPrevious());

				return photos;
			} else {
				return new ArrayList<Photo>();
			}
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
	}

}
