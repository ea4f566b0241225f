/*
 * Grid callbacks: the whole selection after multi-select changes, or one photo's new state.
 */
package unnamed;

import java.util.List;

public interface SelectionListener {

	public void onSelectionChanged(List<Photo> photos);

	public void onPhotoSelected(Photo photo, boolean selected);
}
