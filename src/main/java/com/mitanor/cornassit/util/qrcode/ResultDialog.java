/*
 * Shows a decoded QR result with its type and two buttons. For URI results it can open the content
 * in a viewer; an APK path can also be queued for download. onCreate reads qrContent and qrType,
 * then bindViews attaches one shared ResultClickListener to both buttons and calls showContent.
 * The static accessors and saveScanResult expose private state and the download method to code
 * holding a ResultDialog. openUri finishes the activity whether the view intent starts or throws.
 */
package com.mitanor.cornassit.util.qrcode;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;

import java.io.File;

import unnamed.DownloadTask;
import unnamed.DownloadTaskFactory;
import unnamed.DownloadTaskManager;
import unnamed.ResultClickListener;

/**
 * 扫描结果展示详情页面
 */
public class ResultDialog extends BaseFragmentActivity {
	private Button cancelButton;
	private Button sureButton;

	/** 标题 */
	private TextView titleView;
	/** 内容 */
	private TextView contentView;
	
	private Resources appResources;
	
	/** 传入参数 */
	private Bundle extras;
	private String qrContent;
	private String qrType;
	/**
	 * One listener instance, created with this activity, serves both buttons.
	 */
	private View.OnClickListener clickListener=new ResultClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_result_dialog);
		/* 加载extras */
		loadExtras();
		/* 绑定控件 */
		bindViews();
	}
	/**
	 *  加载extras
	 */
	private void loadExtras() {
		// The empty Bundle is replaced at once by the intent's extras on the next line.
		extras = new Bundle();
		extras = getIntent().getExtras();
		appResources = getResources();
		// Missing keys fall back to the scan-error string resource.
		qrContent = extras.getString("qrContent",
				 appResources.getString(R.string.scan_result_error));
		qrType = extras.getString("qrType",
				 appResources.getString(R.string.scan_result_error));
	}
	/**
	 * 加载布局文件并获得控件对象
	 */
	private void bindViews() {
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(clickListener);
		sureButton = (Button) findViewById(R.id.btn_sure);
		sureButton.setOnClickListener(clickListener);
		titleView = (TextView) findViewById(R.id.tv_title);
		// 内容
		contentView = (TextView) findViewById(R.id.tv_content);
		
		showContent();
	}
	/**
	 * 设置默认内容/网址文件下载
	 */
	private void showContent() {
		contentView.setText(qrContent);
		// The match ignores case, so "uri" also selects the web branch; the text branch leaves the
		// sure button's layout text in place.
		if (qrType.equalsIgnoreCase("URI")) {
			// 网址
			titleView.setText(appResources.getString(R.string.web_url));
			sureButton.setText(appResources.getString(R.string.btn_visit));
		} else {
			// 文本
			titleView.setText("类型：文本");
		}
	}
	/**
	 * 处理扫描结果
	 * @param dialog
	 * @param filePath
	 */
	public static void saveScanResult(ResultDialog dialog ,String filePath) {
		dialog.saveScannedApk(filePath);
	}
	/**
	 * 下载扫描得到的apk文件
	 */
	private void saveScannedApk(String filePath) {
		String title = null;
		// Builds the id from the file name after the last separator, e.g. "a/b/game.apk" gives
		// "qr_game.apk", and the title "game" is the text between the 3-character prefix and
		// ".apk".
		String iden = "qr_" + filePath.substring(filePath.lastIndexOf(File.separator) + 1);
		title = iden.substring(3, iden.indexOf(".apk"));
		// The file path goes in the slot SelfUpgradeActivity uses for the download URL, with
		// version code 1.
		DownloadTask task = DownloadTaskFactory.create(iden, title, null, null, null, 1, null, filePath, null, null);
		DownloadTaskManager.getInstance().startTask(task);
	}
	public static Button getSureButton(ResultDialog dialog) {
		return dialog.sureButton;
	}
	
	public static String getQrContent(ResultDialog dialog) {
		return dialog.qrContent;
	}
	
	public static Resources getAppResources(ResultDialog dialog) {
		return dialog.appResources;
	}
	
	/**
	 * 跳转到浏览器打开链接
	 */
	public void openUri() {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// startActivity throws when no app handles the URI; the catch then shows the error
			// toast, and either path finishes.
			intent.setData(Uri.parse(qrContent));
			startActivity(intent);
			finish();
		} catch (Exception ex) {
			Toast.makeText(this, appResources.getString(R.string.scan_result_error), Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
