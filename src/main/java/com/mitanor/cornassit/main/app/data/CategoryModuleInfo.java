package com.mitanor.cornassit.main.app.data;

/**
 * One app module at the top of the category page ("itemList" of the response); modulesId names
 * the app list it opens.
 */
public class CategoryModuleInfo {
    public String modulesId;
    public String name;
    public String iconUrl;
}
