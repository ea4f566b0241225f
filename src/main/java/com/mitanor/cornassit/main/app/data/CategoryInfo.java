package com.mitanor.cornassit.main.app.data;

/**
 * One game or app category of the category page ("gameCategory" and "appCategory" of the
 * response). An empty instance pads a grid to an even count.
 */
public class CategoryInfo {
    public String id;
    public String name;
    public String iconUrl;
}
