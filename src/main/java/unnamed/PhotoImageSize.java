/*
 * Gives the image loader a fixed target size instead of one measured from the view.
 */
package unnamed;

import android.widget.ImageView;

public class PhotoImageSize extends ImageSizeBase {

	private int width;
	private int height;

	public PhotoImageSize(ImageView imageView, int width, int height) {
		super(imageView);
		this.width = width;
		this.height = height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}
}
