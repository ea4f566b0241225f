/*
 * Holds a vote reply: two counts, vote type, result code, success flag and message.
 */
package com.mitanor.cornassit.main.cornfield.data.bean;

public class VoteBackInfo {
	/**
	 说明：PK应用投票返回结果
	 */
	public long pkACount;
	public long pkBCount;
	public int pkVoteType;
	public int resultCode;
	public boolean isSuccess;
	public String Msg;


}
