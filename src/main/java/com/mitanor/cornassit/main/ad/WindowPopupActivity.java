/*
 * Shows a popup ad image in its own activity. onCreate reads the AdInfo from the "extra_ad_info"
 * intent extra and finishes early if it is absent. showAd then takes the bitmap already cached by
 * PopupAdManager, sizes the image view from it, wires the close and click listeners and records
 * this popup as the last one shown. onDestroy recycles whatever bitmap the cache holds at that
 * point.
 */
package com.mitanor.cornassit.main.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.data.AdInfo;

import unnamed.PopupAdManager;
import unnamed.PopupCloseListener;
import unnamed.PopupImageClickListener;

/**
 * 弹窗广告页面。
 * 
 */
public class WindowPopupActivity extends Activity {

    private AdInfo adInfo;

    private ImageView adImageView;

    private ImageView closeView;

    private Context context;

    private float density; // 密度；

    /**
     * Static accessor exposing the private ad info to code outside the class.
     */
    public static AdInfo getAdInfo(WindowPopupActivity activity) {
        return activity.adInfo;
    }

    /**
     * Static accessor for the context, which stays null if onCreate finished before assigning it.
     */
    public static Context getContext(WindowPopupActivity activity) {
        return activity.context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_window_popup);
        Bundle bundle = getIntent().getExtras();
        if (!bundle.containsKey("extra_ad_info")) {
            finish();
            return;
        } else {
            adInfo = (AdInfo) bundle.getSerializable("extra_ad_info");
        }
        // Assigned only after the ad info is loaded, so on the early-finish path it is never set.
        context = this;
        showAd();
    }

    private void showAd() {
        density = getResources().getDisplayMetrics().density;
        adImageView = (ImageView) findViewById(R.id.iv_ad);
        closeView = (ImageView) findViewById(R.id.iv_close);
        Bitmap bitmap = PopupAdManager.getCachedBitmap();
        // On a null cached bitmap the screen finishes before any listener is set or
        // saveLastPopupId runs, so a popup that never displayed is not recorded.
        if (bitmap == null) {
            finish();
            return;
        }
        // 根据广告图片尺寸设置原始的显示大小。
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
        // Small images keep their own pixel size. With density 2 the limits are 644 px high and
        // 430 px wide, so a 500x300 bitmap gets exactly those dimensions, while a 700 px tall one
        // keeps the layout's height. FIT_XY then stretches the bitmap to whatever size results.
        if (bitmap.getHeight() < 322 * density) {
            params.height = bitmap.getHeight();
        }
        if (bitmap.getWidth() < 215 * density) {
            params.width = bitmap.getWidth();
        }
        adImageView.setLayoutParams(params);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        adImageView.setImageBitmap(bitmap);
        closeView.setOnClickListener(new PopupCloseListener(this));
        closeView.setVisibility(View.VISIBLE);
        adImageView.setOnClickListener(new PopupImageClickListener(this));
        PopupAdManager.getInstance().saveLastPopupId(adInfo);
    }

    @Override
    public void finish() {
        super.finish();
        // Both enter and exit use the hold animation, replacing the default transition when the
        // popup closes.
        overridePendingTransition(R.anim.hold, R.anim.hold);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared cached bitmap is recycled once the screen is gone; a null cache is skipped.
        Bitmap bitmap = PopupAdManager.getCachedBitmap();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
