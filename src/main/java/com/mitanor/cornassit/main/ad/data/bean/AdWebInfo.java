/*
 * Serializable bean for web page sharing details (image, title, text, share type, callback
 * address, resource URL) with a fixed serialVersionUID.
 */
package com.mitanor.cornassit.main.ad.data.bean;

import java.io.Serializable;

/**
 * 网页分享信息。
 * 
 */

public class AdWebInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String imageUrl;
    public String title;
    public String contentText;
    public String shareType;
    public String callbackAddress;
    public String resourceUrl;
}
