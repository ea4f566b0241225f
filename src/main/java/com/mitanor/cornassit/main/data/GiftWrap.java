/*
 * Groups an app with its gift list; isExpand is transient and starts false.
 */
package com.mitanor.cornassit.main.data;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;

import java.util.List;

public class GiftWrap {

	public AppBaseInfo app;
	public List<GiftInfo> giftList;
	public transient boolean isExpand = false;
}
