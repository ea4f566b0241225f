/*
 * Presents a share sheet of platform buttons and sends app, article or ad content to the chosen
 * platform through ShareSDK. onCreate reads up to three serialized extras, then setupPlatforms
 * builds one button per platform and schedules the entry animation. onClick either runs the exit
 * animation or shares and finishes. The shared content follows a fixed priority: app info, then
 * article, then the first ad entry. The static getters expose private views and the ad list to
 * classes that are handed this activity.
 */
package com.mitanor.cornassit.main.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.ad.data.bean.AdWebInfo;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.cornfield.data.bean.ArticleEntity;

import java.util.ArrayList;

import org.jsoup.Jsoup;

import unnamed.AppUtil;
import unnamed.AppUtils;
import unnamed.EventManager;
import unnamed.HideAnimationListener;
import unnamed.MissionType;
import unnamed.ShareAnimationRunnable;
import unnamed.SharePlatform;
import unnamed.SharePlatformListener;
import unnamed.StringUtils;

/**
 * 应用分享对话框
 */
public class ShareActivity extends Activity implements View.OnClickListener {
	/**
	 * Has no tag, so a tap on it takes the dismiss branch of onClick.
	 */
	private View mainLayout;
	private View bgView;
	private LinearLayout platformLayout;
	/**
	 * Any of these three may be null when the matching extra is absent.
	 */
	private AppBaseInfo appInfo;
	private ArticleEntity article;
	/**
	 * When present it both replaces the default platform list and, if there is no app or article,
	 * supplies the shared content from its first element.
	 */
	private ArrayList<AdWebInfo> adWebInfos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			appInfo = (AppBaseInfo) bundle.getSerializable("extra_app_info");
			article = (ArticleEntity) bundle.getSerializable("extra_article_info");
			adWebInfos = (ArrayList<AdWebInfo>) bundle.getSerializable("extra_adweb_info");
		}
		setupPlatforms();
	}
	/**
	 * 根据信息添加分享平台按钮
	 */
	private void setupPlatforms() {
		mainLayout = findViewById(R.id.layout_main);
		mainLayout.setOnClickListener(this);
		bgView = findViewById(R.id.bg_view);
		LayoutInflater inflater = LayoutInflater.from(this);
		platformLayout = (LinearLayout) findViewById(R.id.layout_plat);
		// Starts as every platform in the enum; replaced entirely when ad info is present.
		SharePlatform[] platforms = SharePlatform.values();
		if (adWebInfos != null) {
			// The array has one slot per ad entry, so entries with an unknown or unparsable
			// shareType stay null and get no button; e.g. shareType values "2", "x", "4" give
			// [QZONE, null, WECHAT] and two buttons.
			platforms = new SharePlatform[adWebInfos.size()];
			for (int i = 0; i < adWebInfos.size(); i++) {
				// A null or non-numeric shareType makes parseInt throw, which is caught here and
				// leaves that slot null.
				try {
					switch (Integer.parseInt(adWebInfos.get(i).shareType)) {
					case 1:
						platforms[i] = SharePlatform.PLAT_SINA_WEIBO;
						break;
					case 2:
						platforms[i] = SharePlatform.PLAT_QZONE;
						break;
					case 3:
						platforms[i] = SharePlatform.PLAT_WECHAT_MOMENTS;
						break;
					case 4:
						platforms[i] = SharePlatform.PLAT_WECHAT;
						break;
					default:
						break;
					}
				} catch (Exception e) {
				}
				
			}
		}
		for (SharePlatform plat : platforms) {
			if (plat == null) {
				continue;
			}
			// Inflated without attaching so the row gets platformLayout's layout params, then
			// added explicitly below.
			View view = inflater.inflate(R.layout.share_platform_layout, platformLayout, false);
			// The SharePlatform tag is how onClick tells a platform button from the background.
			view.setTag(plat);
			view.setOnClickListener(this);
			platformLayout.addView(view);
			((ImageView)view.findViewById(R.id.iv_icon)).setImageResource(plat.getIconResId());
			((TextView)view.findViewById(R.id.tv_name)).setText(plat.getNameResId());
		}
		
		// Called after all buttons are added, so the entry animation covers the full list.
		showWithDelay();
	}
	/**
	 * 监听Back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event is handled; returning true stops the default finish, and the
		// exit animation runs instead.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			/** Back键按下, 则Activity关闭, 但先结束对话框 */
			hideWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 做进入动画
	 */
	private void showWithDelay() {
		// new Handler() binds to the calling thread's looper, so the runnable runs on the UI
		// thread 100 ms later.
		Handler animationHandler = new Handler();
		ShareAnimationRunnable animationRunnable = new ShareAnimationRunnable(this);
		/** 注意此处会有100ms的延时 */
		animationHandler.postDelayed(animationRunnable, 100);
	}
	/**
	 * 做退出时的动画
	 */
	private void hideWithAnimation() {
		/** 防止Animation重复执行 */
		if (platformLayout.getAnimation() == null) {
			/** Part 1: 背景消失 */
			AlphaAnimation bgAlphaAnimation = new AlphaAnimation(0.65f, 0.0f);
			bgAlphaAnimation.setInterpolator(new LinearInterpolator());
			bgAlphaAnimation.setDuration(250);
			// Keeps the background at alpha 0 after the 250 ms fade instead of returning to its
			// earlier look.
			bgAlphaAnimation.setFillAfter(true);
			bgView.startAnimation(bgAlphaAnimation);
			/** Part 2: 对话框消失 */
			float toY = platformLayout.getMeasuredHeight();
			TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, toY);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(250);
			animation.setAnimationListener(new HideAnimationListener(this));
			// Once started, this animation is what the guard above sees, so repeated Back presses
			// or background taps do not restart the exit.
			platformLayout.startAnimation(animation);
		}
	}
	public static View getBgView(ShareActivity activity) {
		return activity.bgView;
	}
	public static LinearLayout getPlatformLayout(ShareActivity activity) {
		return activity.platformLayout;
	}
	public static ArrayList<AdWebInfo> getAdWebInfos(ShareActivity activity) {
		return activity.adWebInfos;
	}
	/**
	 * 分享数据到具体平台
	 * 
	 * @param plat
	 */
	private void shareToPlatform(String plat) {
		ShareParams shareParams = new ShareParams();
		/** 获取分享文本, 链接和图标 */
		String content = null;
		String url = null;
		String imgUrl = null;
		String title = null;
		// Only one source is used; with none of the three, the method returns before any toast or
		// share call.
		if (appInfo != null) {
			title = appInfo.getName() != null ? appInfo.getName() : "";
			content = String.format(getString(R.string.share_description), title);
			// The share URL is preferred, with the download URL as fallback.
			url = appInfo.shareUrl != null ? appInfo.shareUrl : appInfo.getDownloadUrl();
			imgUrl = appInfo.getIconUrl();
		} else if (article != null){
			title = (article.title != null ? article.title : "");
			// The article body is parsed as HTML so only its visible text is shared, then cut to
			// 120 characters.
			content = truncateText(Jsoup.parse(article.content).text());
			url = article.sourceUrl != null ? article.sourceUrl : "";
			imgUrl = article.coverUrl != null ? article.coverUrl : "";
		}else if(adWebInfos!=null){
			// Content always comes from the first ad entry, whichever platform button was tapped.
			title = (adWebInfos.get(0).title != null ? adWebInfos.get(0).title : "");
			content = truncateText(adWebInfos.get(0).contentText);
			url = adWebInfos.get(0).resourceUrl != null ? adWebInfos.get(0).resourceUrl : "";
			imgUrl = adWebInfos.get(0).imageUrl != null ? adWebInfos.get(0).imageUrl : "";
		}else {
			return;
		}
		// For Moments, app shares use the formatted description as the title; article and ad
		// shares use their title.
		if (plat.equals(WechatMoments.NAME)) {
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
			if(appInfo != null) {
				/** 分享应用时, 标题为分享信息 */
				shareParams.setTitle(content);
			} else {
				/** 否则标题为文章标题 */
				shareParams.setTitle(title);
			}
			shareParams.setUrl(url);
		} 
		else if (plat.equals(Wechat.NAME)) {
			shareParams.setTitle(title);
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
			shareParams.setUrl(url);
		} else {
			/** 为了在分享文本中同时出现文本和链接, 需将链接添加到文本串中 */
			if(!StringUtils.isEmpty(url)) {
				content += "  " + url;
			}
			// QZone also gets the title and a title link.
			if (plat.equals(QZone.NAME)) {
				shareParams.setTitle(title);
				shareParams.setTitleUrl(url);
			}
		}
		
		
		
		// The text falls back to empty only if content is still null.
		shareParams.setText(content != null ? content : "");
		shareParams.setImageUrl(imgUrl);
		// The platform is looked up by the name taken from the tapped SharePlatform, and results
		// go to a SharePlatformListener built with this activity.
		Platform platform = ShareSDK.getPlatform(plat);
		platform.setPlatformActionListener(new SharePlatformListener(this));
		/** 执行分享 */
		platform.share(shareParams);
		/** 提示正在分享 */
		Toast.makeText(CornApplication.getInstance(), R.string.share_processing,
				Toast.LENGTH_SHORT).show();
		/** 仅在分享资讯时进行事件分析 */
		if (article != null) {
			// Only article shares trigger the SHARE_ARTICLE mission event.
			EventManager.getInstance().trigger(MissionType.SHARE_ARTICLE);
		}
	}
	
	/**
	 * Empty or null text becomes ""; text over 120 characters keeps its first 119 plus "...", e.g.
	 * 150 characters become 122, while exactly 120 stays unchanged.
	 */
	private String truncateText(String text)
	{
		if(!TextUtils.isEmpty(text))
    	{
            if(text.length() > 120)
            {
            	text = text.subSequence(0, 119) + "...";
			}
    	}
        else
        {
            text = "";
        }
		return text;
	}
	/**
	 * 点击分享对话框中的按钮
	 */
	@Override
	public void onClick(View v) {
		// When AppUtil.isClickAllowed returns false the click is ignored entirely, including
		// background taps.
		if (!AppUtil.isClickAllowed()) {
			return;
		}
		Object object = v.getTag();
		/** 点击除按钮以外的区域, 结束窗口 */
		if (object == null) {
			hideWithAnimation();
		} else {
			// Tags are set only to SharePlatform values in setupPlatforms, so the cast matches.
			SharePlatform plat = (SharePlatform) object;
			String packageName = plat.getPackageName();
			// Platforms with no package name skip the install check; the others need their app
			// installed.
			if (StringUtils.isEmpty(packageName) || AppUtils.isInstalled(this, packageName)) {
				// 无需安装或已经安装的情况
				AnalyticsManager.getInstance().recordClick("", plat.getName());
				shareToPlatform(plat.getName());
				// Finishes without the exit animation; the toast inside shareToPlatform uses the
				// application context.
				finish();
			}else {
				AppUtil.showToast(R.string.share_nofity_uninstall);
				// An uninstalled platform app shows a notice and closes the sheet without sharing.
				finish();
			}
		}
	}
}
