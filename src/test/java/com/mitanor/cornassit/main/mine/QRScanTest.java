/*
 * Robolectric tests hand QRActivity a synthetic camera preview frame holding a ZXing-encoded QR
 * code. They wait for the scanner to start ResultDialog, then check the dialog. Plain text is
 * shown as text. A link to an apk is offered as a site, and its confirm button creates a download
 * task. scan opens the camera surface, paints the code into the luminance plane of an NV21 frame
 * at the camera's resolution, and polls the main looper until the result intent appears.
 */
package com.mitanor.cornassit.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.util.qrcode.ResultDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;
import unnamed.CameraManager;
import unnamed.DownloadTask;
import unnamed.DownloadTaskManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class QRScanTest {

    @Test
    public void aTextIsShownAsText() throws Exception {
        // scan encodes the text, feeds it to the camera and returns the intent for the result
        // screen.
        Intent result = scan("玉米助手 欢迎你");
        assertEquals("TEXT", result.getStringExtra("qrType"));
        assertEquals("玉米助手 欢迎你", result.getStringExtra("qrContent"));

        ResultDialog dialog = Robolectric.buildActivity(ResultDialog.class, result).setup().get();
        assertEquals("类型：文本", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("玉米助手 欢迎你", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming a text result only closes the dialog.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void anAppLinkOffersItsDownload() throws Exception {
        // A stub server gives the scanned link a real address.
        StubServer server = StubServer.start(0);
        String link = server.url("/files/game.apk");
        // On wifi: by default downloads start only there.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network is reported, so the download may start.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent result = scan(link);
        assertEquals("URI", result.getStringExtra("qrType"));

        ResultDialog dialog = Robolectric.buildActivity(ResultDialog.class, result).setup().get();
        assertEquals("网址", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        Button sure = (Button) dialog.findViewById(R.id.btn_sure);
        assertEquals("访问", sure.getText().toString());
        sure.performClick();
        // The task is keyed by "qr_" plus the file name, and titled with the name minus ".apk".
        DownloadTask task = DownloadTaskManager.getInstance().getTask("qr_game.apk");
        assertNotNull(task);
        assertEquals(link, task.getDownloadUrl());
        assertEquals("game", task.getTitle());
        assertTrue(dialog.isFinishing());
        server.stop();
    }

    /** Opens the scanner, shows the camera a preview frame with a QR code of text, returns the result screen's intent. */
    private static Intent scan(String text) throws Exception {
        // The phone is on silent: the scan vibrates and does not beep.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // setup() creates and resumes the scanner so its views and camera manager exist.
        ActivityController<QRActivity> controller = Robolectric.buildActivity(QRActivity.class).setup();
        QRActivity activity = controller.get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        // surfaceCreated is called directly with the preview's holder so the camera opens.
        activity.surfaceCreated(preview.getHolder());

        CameraManager cameraManager = activity.getCameraManager();
        // The opened camera and its chosen resolution are read by reflection to size the frame.
        Camera camera = (Camera) field(cameraManager, "camera");
        Point size = (Point) field(cameraManager, "cameraResolution");
        Rect frame = cameraManager.getPreviewFramingRect();

        // NV21: the luminance plane first, white paper with the black modules inside the frame.
        byte[] data = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(data, (byte) 255);
        // The code is 20 pixels smaller than the frame's shorter side and centered, e.g. a 300×200
        // frame gives side 180, left margin 60 and top margin 10.
        int side = Math.min(frame.width(), frame.height()) - 20;
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        // UTF-8 lets the Chinese text be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
        int left = frame.left + (frame.width() - side) / 2;
        int top = frame.top + (frame.height() - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // The luminance plane is row-major at the camera's width, so pixel (x, y) of
                    // the code lands at (top + y) × width + left + x; 0 is black.
                    data[(top + y) * size.x + left + x] = 0;
                }
            }
        }
        // The shadow camera delivers the frame to the scanner's preview callback, starting the
        // decode.
        shadowOf(camera).invokePreviewCallback(data);

        // Decoding may run off the main thread, so this polls up to 500 times, idling the main
        // looper and sleeping 10 ms between tries.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                assertEquals(ResultDialog.class.getName(), next.getComponent().getClassName());
                // The scanner finishes itself once it starts the result screen.
                assertTrue(activity.isFinishing());
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no result for the frame");
    }

    private static Object field(Object owner, String name) throws Exception {
        // Only fields declared on the owner's own class are found.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
