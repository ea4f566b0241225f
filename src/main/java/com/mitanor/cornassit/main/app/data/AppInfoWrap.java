/*
 * Pairs an app entry with a folder entry; neither field is set or checked here.
 */
package com.mitanor.cornassit.main.app.data;

public class AppInfoWrap {
    
    public AppBaseInfo appInfo;
    public AppFolderInfo folderInfo;
    
}
