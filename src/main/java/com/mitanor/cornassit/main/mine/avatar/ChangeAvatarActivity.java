/*
 * Lets the user change their avatar from a bottom panel. The camera button starts ImagePicker's
 * camera intent, and the album button starts a pick intent for images, and the base class routes
 * both results to ImagePicker. When onImageUri fires, the image at the crop options' default URI
 * is saved as tmp.png in the avatar directory and posted as "userAvatar" to the change-avatar URL
 * for the current user, and saveAvatarUrl stores the URL returned by the server. Back, cancel or a
 * tap outside slides the panel away. Static accessors expose private fields and saveAvatarUrl to
 * code outside the class.
 */
package com.mitanor.cornassit.main.mine.avatar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountUrls;
import unnamed.AppUtil;
import unnamed.AvatarUtils;
import unnamed.ChangeAvatarAnimRunner;
import unnamed.ExitAnimationListener;
import unnamed.FileDownloader;
import unnamed.FileUtil;
import unnamed.HttpMethod;
import unnamed.ImageOptions;
import unnamed.ImagePicker;
import unnamed.NetworkUtils;
import unnamed.ProgressDialogHelper;
import unnamed.RequestParams;
import unnamed.StringUtils;
import unnamed.UploadCallback;

public class ChangeAvatarActivity extends BasePhotoCropActivity implements View.OnClickListener {
    private View mainView;
    private View bgView;
    private LinearLayout bottomLayout;
    private ImageOptions cropOptions;
    /**
     * The same tmp.png path is reused for every upload, and initViews deletes any leftover copy
     * first.
     */
    private File tmpFile;
    /**
     * Created only once an upload starts, so it stays null until then.
     */
    private ProgressDialogHelper progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_avatar);
        initViews();
    }

    private void initViews() {
        mainView = findViewById(R.id.layout_main);
        mainView.setOnClickListener(this);

        bgView = findViewById(R.id.bg_view);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);

        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        // The entrance is posted to run 100 ms later rather than started at once.
        showEntranceLater();
        cropOptions = new ImageOptions();

        // The avatar directory must exist before onImageUri can open tmp.png for writing.
        final File dir = new File(AvatarUtils.getAvatarDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        FileUtil.deleteFile(AvatarUtils.getAvatarDir() + "tmp.png");
        tmpFile = new File(AvatarUtils.getAvatarDir() + "tmp.png");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event hides the panel. Repeated events from a held key go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            hideBottomPanel();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showEntranceLater() {
        new Handler().postDelayed(new ChangeAvatarAnimRunner(this), 100);
    }

    private void hideBottomPanel() {
        // While an animation is attached to the panel, a second exit is not started, so repeated
        // taps or back presses don't restart it.
        if (bottomLayout.getAnimation() != null) {
            return;
        }

        // Fades the dim background from 0.65 alpha to fully clear over 250 ms. fillAfter keeps it
        // clear after the fade ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.65f, 0f);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setDuration(250);
        alphaAnimation.setFillAfter(true);
        bgView.startAnimation(alphaAnimation);

        // The panel moves down by its own measured height over the same 250 ms. For example, a
        // panel 300 px tall ends 300 px lower, fully below where it started.
        int translateDistance = bottomLayout.getMeasuredHeight();
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f,
                translateDistance);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setAnimationListener(new ExitAnimationListener(this));
        bottomLayout.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by AppUtil.isClickAllowed are ignored entirely, including cancel and
        // outside taps.
        if (!AppUtil.isClickAllowed()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_camera:
                AnalyticsManager.getInstance().recordClick("btn_camera", "");
                Intent cameraIntent = ImagePicker.createCameraIntent(cropOptions
                        .outputUri);
                // Request codes 128 and 129 are not checked here, because the base class passes
                // every result to ImagePicker.handleActivityResult.
                startActivityForResult(cameraIntent, 128);
                break;

            case R.id.btn_album:
                AnalyticsManager.getInstance().recordClick("btn_album", "");
                Intent photoIntent = new Intent();
                photoIntent.setAction(Intent.ACTION_PICK);
                photoIntent.setType("image/*");
                startActivityForResult(photoIntent, 129);
                break;

            // Covers btn_cancel and layout_main, the only other views registered with this
            // listener.
            default:
                AnalyticsManager.getInstance().recordClick("", "");
                hideBottomPanel();
                break;
        }
    }

    @Override
    public ImageOptions getImageOptions() {
        return cropOptions;
    }

    @Override
    public void onImageUri(Uri imageUri) {
        // A null URI does nothing. Without a network connection a toast is shown and the method
        // returns before any file is written.
        if (imageUri != null) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                AppUtil.showToast(R.string.common_network_error);
                return;
            }

            try {
                Bitmap bitmap = ImagePicker.loadBitmap(this, cropOptions.getDefaultUri());
                // The bitmap is written as PNG, which is lossless, so the quality value of 100 has
                // no effect. The finally block closes the stream even if compress or flush throws.
                FileOutputStream fos = new FileOutputStream(tmpFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }

                String url = AccountUrls.buildChangeAvatarUrl(AccountManager.getHandler().getUserInfo().userID);
                // An empty URL closes the activity without uploading anything.
                if (StringUtils.isEmpty(url)) {
                    finish();
                    return;
                }

                // The main view is hidden while the progress dialog is shown. The dialog is kept
                // in a field so that it can be reached through getProgressDialog.
                mainView.setVisibility(View.GONE);
                progressDialog = new ProgressDialogHelper(this);
                progressDialog.show();

                RequestParams params = new RequestParams();
                params.put("userAvatar", tmpFile);

                FileDownloader fileDownloader = new FileDownloader();
                // The upload result is handed to UploadCallback together with this activity and
                // the bitmap.
                fileDownloader.request(HttpMethod.POST, url, params, new UploadCallback(this, bitmap));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void onUploadResponse(ChangeAvatarActivity activity, String responseData) {
        activity.saveAvatarUrl(responseData);
    }

    /**
     * Expects JSON with a "Data" object. The avatar URL is stored only when it is present and not
     * empty. Malformed text or a missing Data object throws, the exception is printed, and the
     * stored avatar is left unchanged.
     */
    private void saveAvatarUrl(String responseData) {

        if (responseData != null) {
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                JSONObject dataObject = jsonObject.getJSONObject("Data");
                if (dataObject.has("avatarUrl")) {
                    String avatarUrl = dataObject.getString("avatarUrl");
                    if (!StringUtils.isEmpty(avatarUrl)) {
                        AccountManager.getHandler().setAvatarUrl(avatarUrl);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both this callback and onImagePath simply close the activity.
     */
    @Override
    public void dismissDialog() {
        finish();
    }

    @Override
    public void onImagePath(String path) {
        finish();
    }

    public static LinearLayout getBottomLayout(ChangeAvatarActivity activity) {
        return activity.bottomLayout;
    }

    /**
     * Returns bgView, the dimmed background, not the mainView field.
     */
    public static View getMainView(ChangeAvatarActivity activity) {
        return activity.bgView;
    }

    public static ProgressDialogHelper getProgressDialog(ChangeAvatarActivity activity) {
        return activity.progressDialog;
    }
}
