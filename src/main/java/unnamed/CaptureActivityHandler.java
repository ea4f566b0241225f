/*
 * Runs the scan loop between the main thread and a background decode thread. The constructor
 * starts that thread and the preview, then requests one frame, which is delivered to the decode
 * thread's handler. Each frame is cropped and decoded with zxing's MultiFormatReader. On failure
 * MSG_DECODE_FAILED comes back here and another frame is requested. On success the thread stores a
 * thumbnail and scale factor and posts MSG_DECODE_SUCCEEDED, which stops the loop and passes the
 * result to QRActivity. quitSynchronously stops the preview and the decode looper.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mitanor.cornassit.main.mine.QRActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫描界面的消息处理：相机预览帧交给解码线程，解码失败则取下一帧，
 * 解码成功则把结果和取景框内的图像交给QRActivity.handleDecode。
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * MSG_DECODE and MSG_QUIT are sent to the decode thread; MSG_DECODE_SUCCEEDED and
     * MSG_DECODE_FAILED come back to this handler.
     */
    static final int MSG_DECODE = 1;
    static final int MSG_QUIT = 2;
    static final int MSG_DECODE_SUCCEEDED = 3;
    static final int MSG_DECODE_FAILED = 4;

    private final QRActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private boolean running;

    public CaptureActivityHandler(QRActivity activity, Vector<BarcodeFormat> decodeFormats,
            String characterSet, CameraManager cameraManager) {
        // Bound to the main looper so results reach the activity on the UI thread, whichever
        // thread creates this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(decodeFormats, characterSet);
        decodeThread.start();
        running = true;
        // The preview must be running before a frame is requested, because requestPreviewFrame
        // does nothing while not previewing.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_DECODE_SUCCEEDED:
                // Clearing running stops further frame requests, and nothing in this class sets it
                // true again.
                running = false;
                // The decode thread writes lastBarcode and lastScaleFactor before it sends the
                // success message, so they belong to this result.
                activity.handleDecode((Result) message.obj, decodeThread.lastBarcode, decodeThread.lastScaleFactor);
                break;
            case MSG_DECODE_FAILED:
                // 没有识别出来，取下一帧
                if (running) {
                    cameraManager.requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
                }
                break;
            default:
                break;
        }
    }

    public void updateDecodeFormats(Vector<BarcodeFormat> decodeFormats) {
        decodeThread.setFormats(decodeFormats);
    }

    /**
     * 停止预览和解码线程，等解码线程结束（最多0.5秒）
     */
    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        // The quit goes through the decode handler, so it runs after any frame already queued
        // there.
        Message.obtain(decodeThread.getHandler(), MSG_QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops results the decode thread posted before it stopped, so the activity gets none
        // after this returns.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (running) {
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
            activity.refreshViewfinder();
        }
    }

    /**
     * 解码线程：有自己的Looper，逐帧解码
     */
    private final class DecodeThread extends Thread {

        private final MultiFormatReader reader = new MultiFormatReader();
        /**
         * One hints map is reused for every decode; setFormats replaces or removes its
         * POSSIBLE_FORMATS entry.
         */
        private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        private Handler handler;
        private final Object lock = new Object();
        Bitmap lastBarcode;
        float lastScaleFactor;

        DecodeThread(Vector<BarcodeFormat> formats, String characterSet) {
            if (characterSet != null) {
                hints.put(DecodeHintType.CHARACTER_SET, characterSet);
            }
            // Candidate points found during decoding are passed to the viewfinder, if there is
            // one, for drawing.
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
                @Override
                public void foundPossibleResultPoint(ResultPoint point) {
                    if (activity.getViewfinderView() != null) {
                        activity.getViewfinderView().addPossibleResultPoint(point);
                    }
                }
            });
            setFormats(formats);
        }

        /**
         * Synchronized on the thread object, like the decode block, so the hints never change in
         * the middle of a decode. A null or empty list removes the format limit.
         */
        synchronized void setFormats(Vector<BarcodeFormat> formats) {
            if (formats != null && !formats.isEmpty()) {
                // Copied so that later changes to the caller's vector do not reach the hints.
                hints.put(DecodeHintType.POSSIBLE_FORMATS, new Vector<BarcodeFormat>(formats));
            } else {
                hints.remove(DecodeHintType.POSSIBLE_FORMATS);
            }
            reader.setHints(hints);
        }

        /**
         * Blocks until run has created the handler, so other threads can use it right after
         * start(). An interrupt is ignored and the wait goes on.
         */
        Handler getHandler() {
            synchronized (lock) {
                while (handler == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // continue
                    }
                }
                return handler;
            }
        }

        @Override
        public void run() {
            Looper.prepare();
            synchronized (lock) {
                // Created after Looper.prepare so it binds to this thread's looper; notifyAll then
                // wakes any caller waiting in getHandler.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        if (message.what == MSG_DECODE) {
                            decode((byte[]) message.obj, message.arg1, message.arg2);
                        } else if (message.what == MSG_QUIT) {
                            Looper.myLooper().quit();
                        }
                    }
                };
                lock.notifyAll();
            }
            Looper.loop();
        }

        private void decode(byte[] data, int width, int height) {
            Result rawResult = null;
            PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                synchronized (this) {
                    try {
                        // reset runs in finally, so the reader's per-decode state is cleared
                        // whether or not a code was found.
                        rawResult = reader.decodeWithState(bitmap);
                    } catch (ReaderException re) {
                        // 本帧没有可识别的码
                    } finally {
                        reader.reset();
                    }
                }
            }
            if (rawResult != null) {
                // The thumbnail is a smaller copy of the cropped area. lastScaleFactor is
                // thumbnail width over crop width; for example, a 400-wide crop with a 200-wide
                // thumbnail gives 0.5.
                int[] pixels = source.renderThumbnail();
                int thumbWidth = source.getThumbnailWidth();
                int thumbHeight = source.getThumbnailHeight();
                Bitmap thumb = Bitmap.createBitmap(pixels, 0, thumbWidth, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
                // 结果点要画到图上，需要可修改的图
                lastBarcode = thumb.copy(Bitmap.Config.ARGB_8888, true);
                lastScaleFactor = (float) thumbWidth / source.getWidth();
                Message.obtain(CaptureActivityHandler.this, MSG_DECODE_SUCCEEDED, rawResult).sendToTarget();
            } else {
                Message.obtain(CaptureActivityHandler.this, MSG_DECODE_FAILED).sendToTarget();
            }
        }
    }
}
