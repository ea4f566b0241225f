/*
 * Holds the account's profile, tokens and coin balance; SupportChooseActivity reads money as the
 * balance.
 */
package com.mitanor.cornassit.main.data;

public class UserInfo {
	public String nickname;
	public String userID;
	public String phonenum;
	public String password;
	public String avatarUrl;
	public String accessToken;
	public String thirdPlatform;
	public String thirdUserId;
	public String thirdToken;
	public boolean hasLogined = false;
	public int money = 0;
	/**
	 * Masks the middle six characters of an 11-character number, so "12345678901" becomes
	 * "123******01"; null or any other length gives an empty string.
	 */
	public String getCovertPhonenum(){
		if(this.phonenum != null){
			int length = 11;
			int start = 3;
			char[] array = this.phonenum.toCharArray();
			if(this.phonenum.length() == length){
				for (int i = start; i < start + 6; i++) {
					array[i] = '*';
				}
				return new String(array);
			}
		}
		return "";
	}
}
