/*
 * Image loading callback for a folder cell's corner badge. Only a completed load acts: it
 * re-encodes the bitmap and decodes it again with density scaling, then places it in the cell's
 * corner image. Start, failure and cancellation are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

class FolderIconLoadListener implements ImageLoadingListener {
    final FolderItemView folderItemView;

    FolderIconLoadListener(FolderItemView folderItemView) {
        this.folderItemView = folderItemView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // re-decode as a 320 dpi image so the corner badge scales to the screen density
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            loadedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // PNG at quality 100 keeps the pixels unchanged; the bytes only serve as a route back
            // into BitmapFactory.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(stream.toByteArray());

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = true;
            options.inDensity = 320;
            // Example: a 60-pixel badge on a 480 dpi screen decodes at 60 × 480 / 320 = 90 pixels.
            options.inTargetDensity = folderItemView.getContext().getResources().getDisplayMetrics().densityDpi;
            Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream, null, options);
            folderItemView.cornerImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
