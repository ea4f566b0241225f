/*
 * Circle displayer that crops the centered square and rounds it with half its side as the radius.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 圆形显示（头像）：取图片中间的正方形画成圆
 */
public class RoundedDisplayer implements ImageDisplayer {

    @Override
    public void display(Bitmap bitmap, TaskHolder holder) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For a 300x200 image, size is 200 and the crop starts at x 50, y 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size);
        holder.setImageBitmap(RoundCornerDisplayer.round(square, size / 2f));
    }
}
