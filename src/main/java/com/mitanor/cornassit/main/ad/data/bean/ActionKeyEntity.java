/*
 * Plain data holder for an ad click's possible actions: a vote target, a download jump with app
 * name, icon and link, an empty mission marker, and a login-required wrapper nesting the same
 * three plus a callback address.
 */
package com.mitanor.cornassit.main.ad.data.bean;

/**
 * 广告点击动作Bean。
 * 
 */
public class ActionKeyEntity {
    public VoteEntity vote;
    public JumpEntity jumpDown;
    public JumpMission jumpMission;
    public NeedLoginEntity needLogin;

    public static class JumpEntity {
        public String appName;
        public String appIconUrl;
        public String appDownloadUrl;
    }

    public static class JumpMission {

    }

    public static class NeedLoginEntity {
        public VoteEntity vote;
        public JumpEntity jumpDown;
        public JumpMission jumpMission;
        public String callbackAddress;
    }

    public static class VoteEntity {
        public String detailId;
    }

}
