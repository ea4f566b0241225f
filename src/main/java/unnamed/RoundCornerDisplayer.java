/*
 * Image displayer that draws the bitmap through a clamped BitmapShader into a rounded rectangle of
 * the same size and hands the result to the task holder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 圆角显示：把图片画成给定半径（像素）的圆角矩形
 */
public class RoundCornerDisplayer implements ImageDisplayer {

    private final int cornerRadius;

    public RoundCornerDisplayer(int cornerRadiusPixels) {
        this.cornerRadius = cornerRadiusPixels;
    }

    @Override
    public void display(Bitmap bitmap, TaskHolder holder) {
        holder.setImageBitmap(round(bitmap, cornerRadius));
    }

    /**
     * 画出圆角后的新图片，原图不变
     */
    static Bitmap round(Bitmap bitmap, float radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A radius of half the side of a square bitmap gives a circle; a radius of 0 gives square
        // corners.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return output;
    }
}
