/*
 * Owns the single Camera and the sizes derived from it. openDriver opens the camera and records
 * the screen and preview sizes. startPreview and stopPreview toggle previewing, and
 * requestPreviewFrame posts one frame to a handler. getFramingRect centres the scan box on screen,
 * getPreviewFramingRect scales it into preview-frame coordinates, and buildLuminanceSource crops
 * frames to it. Both rectangles are cached and cleared on open, close and setRequestedSize; before
 * openDriver they come back null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 相机管理：打开/关闭相机、预览、取一帧预览数据交给解码线程，并算出取景框。
 * 取景框是屏幕中间的正方形，边长为屏幕短边的5/8（不小于240，不大于675像素）；
 * setRequestedSize给出大于0的宽高时用给定的大小。
 */
public final class CameraManager implements FramingRectProvider {

    private static final String TAG = "CameraManager";

    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 675;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private int requestedWidth;
    private int requestedHeight;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 打开相机并把预览显示到holder上
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is reused, so a second openDriver call only rebinds the preview
        // surface and re-reads the sizes.
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                // Camera.open() returns null on a device with no back-facing camera, and that case
                // becomes an IOException.
                throw new IOException("Camera.open() failed");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        screenResolution = new Point(display.getWidth(), display.getHeight());
        Camera.Size size = theCamera.getParameters().getPreviewSize();
        // Falls back to the screen size when the camera reports no usable preview size, which
        // makes the later preview scaling an identity.
        if (size != null && size.width > 0 && size.height > 0) {
            cameraResolution = new Point(size.width, size.height);
        } else {
            cameraResolution = new Point(screenResolution);
        }
        // The sizes may have changed, so the cached rectangles are dropped and rebuilt on the next
        // request.
        framingRect = null;
        framingRectInPreview = null;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback so that no frame is delivered after the preview
            // stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览：数据以消息(what=message, arg1=宽, arg2=高, obj=数据)发给handler
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // Copied to a local so the callback reports the size as it was when this frame was
            // requested.
            final Point resolution = cameraResolution;
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null && resolution != null) {
                        // Only one frame is delivered per request; the receiver has to call
                        // requestPreviewFrame again for the next one.
                        handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
                    } else {
                        Log.d(TAG, "Got preview callback, but no handler or resolution available");
                    }
                }
            });
        }
    }

    /**
     * 给定取景框的宽高（像素），0或负数表示用默认大小
     */
    public synchronized void setRequestedSize(int width, int height) {
        requestedWidth = width;
        requestedHeight = height;
        framingRect = null;
        framingRectInPreview = null;
    }

    @Override
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null || screenResolution == null) {
                return null;
            }
            int width;
            int height;
            // A requested size applies only when both sides are positive, and each side is capped
            // at the screen size.
            if (requestedWidth > 0 && requestedHeight > 0) {
                width = Math.min(requestedWidth, screenResolution.x);
                height = Math.min(requestedHeight, screenResolution.y);
            } else {
                // On a 1080×1920 screen, 1080*5/8 = 675, which stays 675. On a 320×480 screen,
                // 320*5/8 = 200, which is raised to 240.
                int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
                side = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, side));
                width = Math.min(side, screenResolution.x);
                height = Math.min(side, screenResolution.y);
            }
            // Centres the box. With a 1080×1920 screen and side 675, left = (1080-675)/2 = 202 and
            // top = (1920-675)/2 = 622.
            int left = (screenResolution.x - width) / 2;
            int top = (screenResolution.y - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    /**
     * 取景框换算到预览帧坐标
     */
    @Override
    public synchronized Rect getPreviewFramingRect() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null || cameraResolution == null) {
                return null;
            }
            Rect rect = new Rect(frame);
            // Each edge is multiplied before dividing, to keep precision. On a 1280-wide preview
            // and a 1080-wide screen, left 202 becomes 202*1280/1080 = 239.
            rect.left = rect.left * cameraResolution.x / screenResolution.x;
            rect.right = rect.right * cameraResolution.x / screenResolution.x;
            rect.top = rect.top * cameraResolution.y / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 只取预览帧中取景框内的亮度数据
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getPreviewFramingRect();
        // Null while the camera is closed, so callers must handle a missing source.
        if (rect == null) {
            return null;
        }
        // Crops the frame to the preview framing rect; the final false leaves the image
        // unmirrored.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
