package com.mitanor.cornassit.main.cornfield.data.bean;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;

import java.io.Serializable;
import java.util.List;

public class CornFieldHotInfo implements Serializable {
	

	public static final int VIEW_TYPE_COUNT = 4;
	public static final int FROM_TYPE_USER = 0;
	public static final int FROM_TYPE_OFFCIAL = 1;


	/**
	 * These are the values of pkVoteType. 0 also covers a post that cannot be voted on.
	 */
	public static final int PK_VOTE_TYPE_NONE = 0; //没有投票类型
	public static final int PK_VOTE_TYPE_A = 1; //PKAB 的A投票
	public static final int PK_VOTE_TYPE_B = 2; //PKAB 的B投票

	/**
	 * These are the values of postVoteType.
	 */
	public static final int POST_VOTE_TYPE_NO = 0; //没有投票类型
	public static final int POST_VOTE_TYPE_YES = 1; //投票类型


	/**
	 * 普通pk
	 * */
	public static final int PK_TYPE_APP = 1; //PK 两个App
	/**
	 * These are the values of pkType.
	 */
	public static final int PK_TYPE_OTHER = 2; //PK的是其它


	/**
	 * 推荐的类型
	 * */
	public static final int TYPE_RECOM_FORCE = 1; //推荐强力推荐
	public static final int TYPE_RECOM_APP = 2; //推荐apk
	public static final int TYPE_PK = 3; //pk

	/**
	 * Keep this at 1L. Changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/*----------------通用字段-----------------------*/

	/**  long	id	帖子id*/
	public long id;
	/**  string	userAvatar 	用户头像,如果为空为默认头像*/
	public String userAvatar;
	/**  string	userNickName 	用户的昵称*/
	public String userNickName;
	/**  boolean	isCollected	是否被收藏*/
	public boolean isCollected = false;

	/**
	 * This holds FROM_TYPE_USER or FROM_TYPE_OFFCIAL.
	 */
	public int fromType;  // 0：用户  1：官方
	/**
	 * string	display_type	区分显示列表内容	 0：标准  1：图片
	 * 是否显示图片标题
	 * */
	public int displayType; //	区分显示列表内容	0：标准  1：图片

	/**  string	title	文字描述*/
	public String title;
	/**  long	commentCount	评论数*/
	public long commentCount = 0;
	/**  boolean	hasVideo	帖子上是否有视频	如有将显示视频的标识*/
	public boolean hasVideo;
	/**   boolean	hasReward 	是否打赏 */
	public boolean hasReward = false;
	/**  long	rewardCount	打赏的金米数 */
	public long rewardCount = 0;
	/**  long	supportCount;	点赞数*/
	public long supportCount = 0;


	public AppBaseInfo app;


	//json	imglist	图集推荐列表	可能为空
	public List<String> imglist;

	public long postTime; //	发帖时间


	/**
	 *
	 * PK 对应的 两个APP
	 * json format
	 */
	public List<PkInfo> pkbaselist;

	/**
	 *
	 * PK是否已经结束
	 */
	public boolean pkEnd;

	/**
	 *
	 * PK时间
	 */
	public long pkEndTime;

	/**  int pkType 1 = 应用, 2 = 其他 */
	public int pkType;


	/**  int	pkVoteType ，如果用户没有投票返回0 ：PK投票（两个app的） 0：无或不可投票 1：APP1 2：APP2   */
	public int pkVoteType = 0;
	/**   boolean	hasVote 	PK帖子上是否有投票，	需要显示投票按钮 */
	public boolean hasVote = false;


	/***
	 * 投票，0 ：没有投票
	 */
	public int postVoteType = 0;
	/**
	 *
	 * 投票次数
	 */
	public long postVoteCount = 0;



	/**********Off-Line************/
	public boolean isClick = false;
	public boolean isTop = false;

	/**
	 * Each entry in CornFieldHotInfo.pkbaselist is one side of a PK, with its own vote count.
	 */
	public static class PkInfo implements Serializable{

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
}
