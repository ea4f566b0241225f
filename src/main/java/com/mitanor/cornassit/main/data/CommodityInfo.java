/*
 * Plain data holder for one goods entry, with every field kept as text.
 */
package com.mitanor.cornassit.main.data;

public class CommodityInfo {
	public String goodsKey;
	public String goodsName;
	public String imgUrl;
	public String description;
	public String price;
	public String hrefUrl;
}
