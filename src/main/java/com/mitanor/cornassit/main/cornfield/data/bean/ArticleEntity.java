/*
 * Holds one article's display data (text, images, source, related apps, counts and the user's like
 * state) and hands out instances through a static per-id cache, so every caller asking for the
 * same id shares and changes one object. The private constructor leaves CreateArticleEntity as the
 * only way to get an instance.
 */
package com.mitanor.cornassit.main.cornfield.data.bean;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Keyed by id; entries are added on first request and are never removed by this class.
     */
    private static Map<String, ArticleEntity> mArticleEntityList = new HashMap<String, ArticleEntity>();

    public String id;
    public String title;
    public String coverUrl;
    public String addtime;
    public String sourceUrl;
    public List<ImagListItemEntity> imgList;
    public String source;
    public String content;

    public List<AppBaseInfo> appList;
    public boolean isCollected = false;
    public String praiseCount;
    public long goodCount = 0;
    public long badCount = 0;
    /**
     * 0 未操作，1点赞，2:鄙视
     * */
    public int praiseType = 0;

    private ArticleEntity() {;}

    /* 同一id共用一个缓存的实例 */
    public static ArticleEntity CreateArticleEntity(String id) {
        ArticleEntity temp;
        if (mArticleEntityList.containsKey(id)) {
            temp = mArticleEntityList.get(id);
        } else {
            temp = new ArticleEntity();
            temp.id = id;
            mArticleEntityList.put(id, temp);
        }
        return temp;
    }
}
