/*
 * Lists the mission kinds with their fixed data: a string id, a display title and description, a
 * point reward, an icon resource and whether the mission is actionable. The constructor sets these
 * values once, and they are only read through getters.
 */
package unnamed;

import com.mitanor.cornassit.R;

/**
 * 任务项类型
 * */
public enum MissionType {
	/**
	 * Arguments are id, title, description, points, icon and actionable. SIGN_IN is the only
	 * constant marked not actionable.
	 */
	SIGN_IN("1001", "每日登录", "每日登录可获得1-7个玉米粒，连续登录天数越多获得玉米粒越多，连续登录中断后，登录天数将重新按1天计算", 3, R.drawable.mission_icon_sign_in, false),
	FIND_APP("1003", "找应用", "打开任意软件详情页，即完成任务。", 3, R.drawable.mission_icon_find_app, true),
	SHARE_ARTICLE("1004", "分享文章", "分享一个玉米地文章，即完成任务。", 3, R.drawable.mission_icon_share_article, true),
	OPEN_AD("1005", "打开轮播图", "打开轮播图，即完成任务。", 3, R.drawable.mission_icon_open_ad, true),
	OPEN_ARTICLE("1006", "打开玉米地文章", "打开玉米地文章，即完成任务。", 2, R.drawable.mission_icon_open_article, true),
	PUBLISH_ACCOUNT("1007", "发布账号", "用户在我的游戏账号管理页面，成功发布帐号，即完成任务。", 10, R.drawable.mission_icon_publish_account, true),
	PUBLISH_LEVELING("1008", "发布代练", "用户在我的游戏帐号管理页面，成功发布游戏代练，即完成任务。", 10, R.drawable.mission_icon_publish_leveling, true),
	BUY_ACCOUNT("1009", "购买账号", "用户在商城，成功购买帐号，即完成任务。", 10, R.drawable.mission_icon_buy_account, true),
	ACCEPT_LEVELING("1010", "接游戏代练", "用户在商城，成功接一个代练任务，即完成任务。", 10, R.drawable.mission_icon_buy_leveling, true);
	
	/**
	 * Package-private, unlike the other fields, so code in the same package can read it without
	 * calling getId.
	 */
	String id;
	private int points = 0;
	private String title;
	private String desc;
	private int iconRes = -1;
	
	private boolean actionable;
	
	/**
	 * The parameter order differs from the field order: points comes after desc and before iconRes
	 * and actionable.
	 */
	private MissionType(String id, String title, String desc, int points, int iconRes, boolean actionable){
		this.id = id;
		this.title = title;
		this.desc = desc;
		this.points = points;
		this.actionable = actionable;
		this.iconRes = iconRes;
	}
	
	public String getId(){
		return id;
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getDesc(){
		return desc;
	}
	
	public int getPoints(){
		return points;
	}
	
	
	public boolean isActionable(){
		return this.actionable;
	}
	
	public int getIconRes() {
		return this.iconRes;
	}
}
