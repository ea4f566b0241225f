/*
 * Bridge whose annotated getters a WebView page calls to fill in an article: title, formatted
 * time, source and body, each read from the ArticleEntity given to setEntity, while the other
 * getters return fixed values. setEntity must come before the page calls these, since they read
 * the entity's fields directly; showToast shows text over the owning activity.
 */
package com.mitanor.cornassit.main.cornfield.data.bean;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.mitanor.cornassit.main.cornfield.ArticleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebAppInterface {
	private ArticleActivity mActivity;
	private ArticleEntity entity;
	/** Instantiate the interface and set the context */
	public WebAppInterface(ArticleActivity activity) {
		mActivity 	= activity;
	}

	public void setEntity(ArticleEntity entity) {
		this.entity = entity;
	}

	/* WebView中显示主题标题 */
	@JavascriptInterface
	public String getTitlePre() {
		return "" ;
	}

	/* WebView中显示主题标题 */
	@JavascriptInterface
	public String getTitle() {
		return entity.title;
	}

	/* WebView中显示titleTime */
	@JavascriptInterface
	public String getTime() {
		return getParseTime(entity.addtime);
	}

	/* WebView中显示source */
	@JavascriptInterface
	public String getSource() {
		// A null or empty source becomes the fallback text, the same one getParseTime returns when
		// parsing fails.
		return TextUtils.isEmpty(entity.source) ? "未知" : entity.source;
	}

	/* 显示主题内容 */
	@JavascriptInterface
	public String getBody() {
		return entity.content;
	}

	/* 是否有下一章 */
	public String hasNext() {
		return "0";
	}

	public String checkGoodsStatus() {
		return "checkGoodsStatus";
	}

	public void showToast(String content) {
		Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
	}

	/* 文字大小 */
	public String getTextSize() {
		return "2" ;
	}

	public String getLiveInfo() {
		return "3";
	}

	@SuppressLint("SimpleDateFormat")
	private String getParseTime(String dateStr) {
		// Parses the slash-separated form with seconds, then reuses the formatter with a
		// dash-separated pattern that drops the seconds; text in any other form takes the fallback
		// path.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date;
		String resultTime = "未知";
		try {
			date = formatter.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return resultTime;
		}
		formatter.applyPattern("yyyy-MM-dd HH:mm");
		resultTime = formatter.format(date);
		return resultTime;
	}
}
