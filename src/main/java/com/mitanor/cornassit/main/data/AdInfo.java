package com.mitanor.cornassit.main.data;

import java.io.Serializable;

import unnamed.StringUtils;

/**
 * Holds one advertisement: its image, duration, callback URL and the target it opens, whose kind
 * is stored as text and read back as one of the TYPE_ constants.
 */
public class AdInfo implements Serializable {
    private static final long serialVersionUID = 7063502929674257029L;

    /**
     * TYPE_UNKNOWN is what getDetailType returns for a missing or unparsable type; the other four
     * match the codes listed on detailType.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_WEB = 0;
    public static final int TYPE_APP = 1;
    public static final int TYPE_ARTICLE = 2;
    public static final int TYPE_APP_MODULE = 3;

    private String id;
    private String detailUrlOrId;
    private String detailType; //0-显示web;1-应用ID;2-文章ID;3-应用模块
    private String detailName; //细节名称
    private String imgUrl;        //广告图地址

    private long duration;

    private String callbackUrl;

    public AdInfo() {

    }

    public AdInfo(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public AdInfo(String id, String detailUrlOrId, Integer detailType, String detailName) {
        this.id = id;
        this.detailUrlOrId = detailUrlOrId;
        // String concatenation turns a null Integer into the text "null", which getDetailType then
        // reports as TYPE_UNKNOWN.
        this.detailType = "" + detailType;
        this.detailName = detailName;
    }


    public String getId() {
        return id;
    }

    public int getDetailType() {
        // Parses the stored text, so "2" gives TYPE_ARTICLE; empty text skips parsing and a parse
        // failure is logged, both ending at TYPE_UNKNOWN.
        try {
            if (!StringUtils.isEmpty(detailType))
                return Integer.parseInt(detailType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TYPE_UNKNOWN;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDetailUrlOrId() {
        return detailUrlOrId;
    }

    public String getDetailName() {
        return detailName;
    }

    public long getDuration() {
        return duration;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
