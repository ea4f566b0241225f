/*
 * Wraps a single PostingEntity, a serializable post record that mixes private fields reached
 * through setters and getters (content, id, app, title, image list) with public fields for share
 * text and the vote, reward, support, comment and collected state. Callers set the posting on the
 * wrapper and read it back; nothing here derives or checks values.
 */
package com.mitanor.cornassit.main.cornfield.data.bean;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import java.io.Serializable;
import java.util.List;

public class CornFieldHotRecomInfo {
	/**
	 * Null until setPosting is called; getPosting returns it exactly as set.
	 */
	private PostingEntity posting;

	public void setPosting(PostingEntity posting) {
		this.posting = posting;
	}

	public PostingEntity getPosting() {
		return posting;
	}

	/**
	 * Counters start at zero and flags at false, so a post whose data never sets them shows no
	 * votes, rewards, support or comments.
	 */
	public static class PostingEntity implements Serializable{

		private static final long serialVersionUID = 6671551692820305645L;
		private String content;
		private int id;
		private AppBaseInfo app;
		private String title;
		private List<ImagListItemEntity> imglist;

		/**Adding Attributes**/
		public String nickName;
		public String picUrl;
		public String time;
		public String shareUrl;
		public String shareTitle;
		public String description;

		/**
		 * The two values for postVoteType, which starts at POST_VOTE_TYPE_NO.
		 */
		public static final int POST_VOTE_TYPE_NO = 0; //没有投票类型
		public static final int POST_VOTE_TYPE_YES = 1; //投票类型

		/***
		 * 投票，0 ：没有投票
		 */
		public int postVoteType = POST_VOTE_TYPE_NO;
		/**
		 * 投票次数
		 */
		public long postVoteCount = 0;

		/**
		 *   boolean	hasVote 	帖子上是否有投票，	需要显示投票按钮
		 */
		public boolean hasVote = false;
		/**
		 *   boolean	hasReward 	是否打赏
		 */
		public boolean hasReward = false;
		/**  long	rewardCount	打赏的金米数 */
		public long rewardCount = 0;
		/**  long	supportCount;	点赞数*/
		public long supportCount = 0;
		/**  long	commentCount;	评论数*/
		public long commentCount = 0;

		public boolean isCollected = false;

		/*******Setter And Getter***********/
		public void setContent(String content) {
			this.content = content;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setApp(AppBaseInfo app) {
			this.app = app;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setImglist(List<ImagListItemEntity> imglist) {
			this.imglist = imglist;
		}
		public String getContent() {
			return content;
		}
		public int getId() {
			return id;
		}
		public AppBaseInfo getApp() {
			return app;
		}

		public String getTitle() {
			return title;
		}
		public List<ImagListItemEntity> getImglist() {
			return imglist;
		}
	}
}
