package com.mitanor.cornassit.main.cornfield.data.bean;

import java.io.Serializable;

/**
 * Each entry in CornFieldHotInfo.pkbaselist is one side of a PK, with its own vote count.
 */
public class CornFieldHotInfo$PkInfo implements Serializable{
	
	/**
	 * Keep this fixed. Changing it breaks deserializing instances written earlier.
	 */
	private static final long serialVersionUID = 1L;

	/*----------------通用字段-----------------------*/

	/**  条目ID*/
	public long dataId;
	/**  long	articleId	对应文章Id*/
	public long articleId;
	/**   string	iconUrl	APP的icon地址*/
	public String iconUrl;
	/**  long	voteCount 	APP的获得的投票数*/
	public long voteCount;
	/**   string	webUrl 	网页URL地址 */
	public String webUrl;
	/**  string	pkgName 	程序的包名*/
	public String pkgName;
	/**  string	name;	APP名字*/
	public String name;




}
