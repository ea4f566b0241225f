/*
 * Holds one main-feed card: text, images, counters, a list of apps and an author. The three
 * counters start at zero.
 */
package com.mitanor.cornassit.main.app.data;

import java.util.List;

public class MainCardInfo {
    public long id;
    public String description;
    public List<String> imgList;
    public int listType;

    public int cornGrain = 0;
    public int comCount = 0;
    public int upCount = 0;

    public String title;
    public int dataType;

    public List<AppBaseInfo> apps;

    public String author;
    public String skipId;
}
