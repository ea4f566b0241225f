package com.mitanor.cornassit.main.appdetail.data;

/**
 * 文件名称：CommentInfo.java<br>
 * 内容摘要：评论的信息<br>
 */
public class CommentInfo {
    public String commentId;//评论ID
    public String username;//用户名
    public String content;//评论内容
    public String iconUrl;//评论者的头像地址
    public String date;//评论日期
    /**
     * Defaults mean a comment with no praise data shows zero praises and is not praised.
     */
    public long praiseCount = 0;//点赞数
    public boolean isPraise = false;//是否被点赞
}
