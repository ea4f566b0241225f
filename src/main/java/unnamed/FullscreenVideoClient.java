/*
 * Shows a WebView's fullscreen video view inside a supplied container and forces landscape while
 * it is up. onShowCustomView adds the view, keeps its callback and records the current
 * orientation. onHideCustomView removes the view, notifies the WebView through that callback and
 * switches to portrait. customView doubles as the showing flag, so a non-null view passed to the
 * constructor makes show requests be refused until hide runs. MediaPlayer completion and error
 * callbacks release the player.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * 系统WebChromeClient内置支持的回调
 * 　　　　　　　　　　　　　提供视频全屏支持
 */
public class FullscreenVideoClient extends WebChromeClient implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private View customView;
    private Activity activity;
    private int savedOrientation = 1;
    public CustomViewCallback customViewCallback;
    private FrameLayout videoContainer;

    public FullscreenVideoClient(Activity activity, View customView, FrameLayout videoContainer) {
        this.customView = customView;
        this.activity = activity;
        this.videoContainer = videoContainer;
    }

    /**
     * True while a fullscreen view is showing.
     */
    public boolean isShowingCustomView() {
        return customView != null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Delegates with the last saved orientation as the requested one, then also passes the
        // call to the base class.
        this.onShowCustomView(view, savedOrientation, callback);
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, int requestOrientation,
                                 CustomViewCallback callback) {
        // A second show while one is already up, with the activity not finishing, is refused by
        // reporting the new view as hidden at once.
        if (this.customView != null && !this.activity.isFinishing()) {
            callback.onCustomViewHidden();
        } else {
            // 全屏模式
            this.videoContainer.addView(view);
            this.customView = view;
            this.customViewCallback = callback;
            this.savedOrientation = activity.getRequestedOrientation();

            this.videoContainer.setVisibility(View.VISIBLE);
            this.videoContainer.bringToFront();

            // 播放视频时强制横屏
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onHideCustomView() {
        if (this.customView != null) {
            this.videoContainer.removeView(customView);
            this.customView = null;

            this.videoContainer.setVisibility(View.GONE);
            try {
                // Exceptions from the callback are swallowed so the orientation change below still
                // runs.
                this.customViewCallback.onCustomViewHidden();
            } catch (Exception e) {
                //Error ignored
            }
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != null) {
            mp.release();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != null) {
            mp.release();
        }
        // false marks the error as unhandled, which under MediaPlayer's contract leads to
        // onCompletion being called.
        return false;
    }

}
