/*
 * Plain data holder for a game trade or proxy listing, with all fields kept as text.
 */
package com.mitanor.cornassit.main.data;

public class GameTradeOrProxyInfo {
	public String id;
	public String title;
	public String detailUrl;
	public String tradeImgUrl;
	public String price;
	public String appName;
	public String serverInfo;
	public String level;
	public String proxyTime;

}
