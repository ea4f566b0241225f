/*
 * Plain data holder for one gift bag: its codes, dates and texts as strings, plus counts and flags
 * that default to zero or false.
 */
package com.mitanor.cornassit.main.data;

public class GiftInfo {
	public String iconUrl;
	public String endDate;
	public String pkgName;
	public String giftBagId;
	public String giftBagName;
	public String getWay;
	public String instructions;
	public String giftDetails;
	public String startDate;
	public String keyCode;
	public int takenCount = 0;
	public int total = 0;
	public int cornCoinCount = 0;
	public boolean hasTaken = false;
	public int showType = 0;
}
