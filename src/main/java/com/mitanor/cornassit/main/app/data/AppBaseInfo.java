/*
 * Holds one app's catalogue data (name, links, size, version, rating, detail) along with an
 * install state worked out on the device. The version code is stored as text and parsed only when
 * read. getDownloadIden joins the package name and the raw version text into the key that the
 * download views use to find tasks in DownloadTaskManager. The install state is transient, so it
 * is left out of serialization and starts as null, which DownloadButton.updateState takes to mean
 * the state has not been checked yet.
 */
package com.mitanor.cornassit.main.app.data;

import java.io.Serializable;
import java.util.List;

import unnamed.StringUtils;

public class AppBaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String  id;
    private String  name;
    public String   shareUrl;
    private String  iconUrl;
    private String  fileSize;
    private String  category;

    private String  categoryId;
    private Float   appStar;
    private String  downloadCount;
    private String  description;
    private String  downloadUrl;
    private String  pkgName;
    private String  versionName;
    private String  versionCode;

    private String  ranknum;
    private String  updateDate;
    private String  changelog;
    private Detail  detail;

    public String editorWords;

    public int ifOfficialApk = 0;

    private boolean isCollected = false;

    /**
     * Null means not yet checked. DownloadButton.updateState fills it in from the installed
     * package, and onPackageChanged clears it back to null to force a new check.
     */
    private transient InstallState installState = null;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return pkgName;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Returns 0 when the text is null or not a number, for example "12a". In that case the stack
     * trace is printed and 0 is returned.
     */
    public int getVersionCode() {
        int code = 0;
        try {
            if (versionCode != null) {
                code = Integer.parseInt(versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    public String getRanknum() {
        return ranknum;
    }

    public void setRanknum(String ranknum) {
        this.ranknum = ranknum;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public Detail getDetail() {
        return detail;
    }

    /**
     * A missing rating reads as 0 rather than throwing on unboxing.
     */
    public float getStarLevel() {
        return appStar != null ? appStar : 0;
    }

    public void setInstallState(InstallState installState) {
        this.installState = installState;
    }

    public InstallState getInstallState() {
        return installState;
    }

    public boolean isCollected() {
        return isCollected;
    }

    /**
     * Returns null when the package name is null or empty. Otherwise it returns the package name
     * with the raw version text appended, for example "com.x.y" and "42" give "com.x.y42". A null
     * version gives just the package name.
     */
    public String getDownloadIden() {
        return StringUtils.isEmpty(pkgName) ? null : pkgName
                + (versionCode != null ? versionCode : "");
    }

    /**
     * The only constructor sets just the package name, so every other field starts as null, apart
     * from the declared defaults.
     */
    public AppBaseInfo(String pkgName) {
        this.pkgName = pkgName;
    }

    public static class Detail implements Serializable {
        private static final long serialVersionUID = 1L;
        
        public List<String> screenShots;
        public List<String> screenShotsLarge;
        public String description;
        
        public List<Tag> tag;

        public String updateDescription;
        
        public String editorialReviews;
    }

    /**
     * DownloadButton.updateState sets INSTALLED when the installed version code is at least this
     * app's version code, and CAN_UPGRADE when it is lower.
     */
    public enum InstallState {
        INSTALLED,
        UNINSTALLED,
        CAN_UPGRADE;
    }

    public static class Tag implements Serializable {
        private static final long serialVersionUID = 1L;
        public String tagname;
        public String tagcolor;
    }
}
