/*
 * A bottom panel shown over a dimmed background. Shortly after creation a delayed task reveals the
 * panel, and a tap on the background or main layout, or the first Back press, fades the background
 * out and slides the panel down. The hide animation's listener receives the activity, and static
 * getters expose bgView and bottomLayout to code outside this class that holds an activity
 * reference. performHideAnimation starts nothing while bottomLayout already carries an animation.
 */
package com.mitanor.cornassit.main.card;

import android.app.Activity;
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

import unnamed.AppUtil;
import unnamed.CountryPanelHideListener;
import unnamed.CountryPanelRevealTask;

/**
 * 文件名称: MainCardCountryActivity.java<br>
 * 内容摘要：国别分析页面
 */
public class MainCardCountryActivity extends Activity implements View.OnClickListener{

    private View mainLayout;
    private View bgView;
    private LinearLayout bottomLayout;

    public static View getBgView(MainCardCountryActivity activity) {
        return activity.bgView;
    }

    public static LinearLayout getBottomLayout(MainCardCountryActivity activity) {
        return activity.bottomLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_card_country_activity);
        initViews();
   }

    /**
     * 初始化控件
     */
    private void initViews() {
        mainLayout = findViewById(R.id.layout_main);
        mainLayout.setOnClickListener(this);
        bgView = findViewById(R.id.bg_view);
        bgView.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);

        //弹出窗口动画效果
        postEnterAnimation();
    }

    /**
     * 监听按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent evt) {
        boolean isHandle = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first Back event is consumed; auto-repeat events from a held key go to
                // the default Activity handling.
                if (evt.getRepeatCount() == 0) {

                    performHideAnimation();
                    isHandle = true;
                }

            // The back case falls through to here, where it only leaves the switch.
            default:
                break;
        }

        if (!isHandle) {
            isHandle = super.onKeyDown(keyCode, evt);
        }

        return isHandle;
    }

    /**
     * 弹出窗口动画效果
     */
    private void postEnterAnimation() {
        // new Handler() binds to the looper of the calling thread, here the UI thread during
        // onCreate, and the reveal task runs 100 ms later.
        new Handler().postDelayed(new CountryPanelRevealTask(this), 100);
    }

    /**
     * 关闭窗口动画效果
     */
    private void performHideAnimation() {
        //获取底部布局
        if (bottomLayout.getAnimation() == null) {

            //背景色渐变效果
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.65f, 0.0f);
            // Fades from 0.65 to fully transparent, and fillAfter keeps the background transparent
            // after the 250 ms run.
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setDuration(250);
            alphaAnimation.setFillAfter(true);
            bgView.startAnimation(alphaAnimation);

            //下落的效果
            int height = bottomLayout.getMeasuredHeight();
            // Slides the panel down by its own measured height over the same 250 ms as the fade,
            // so both finish together.
            TranslateAnimation translateAnimation = new TranslateAnimation(0 ,0, 0, height);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setDuration(250);
            // The listener is given this activity; nothing in this method closes the activity
            // itself.
            translateAnimation.setAnimationListener(new CountryPanelHideListener(this));
            bottomLayout.startAnimation(translateAnimation);
        }
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View view) {

        //防止快速点击
        if (AppUtil.isClickAllowed()) {

            //统计 国别分析关闭事件区域
            AnalyticsManager.getInstance().recordClick("MainCardCountry", "performHideAnimation");
            // Both mainLayout and bgView route here, so either tap closes the panel, subject to
            // the isClickAllowed throttle.
            performHideAnimation();
        }
    }
}
