/*
 * Mutable record for one installed app, shown by MyAppAdapter and filtered by AppListLoadTask.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class AppInfo {
    public String name;
    public String packageName;
    /**
     * -1 marks an unknown date; the adapter prints a date only when this value is positive.
     */
    public long installDate = -1;
    public Bitmap icon;
    public Drawable drawable;
    public Resources resources;
    /**
     * The icon is loaded from resources only when this id is positive.
     */
    public int iconResId = -1;
    public boolean selected;
    public String sizeText;
    public long dataSize;
    public String versionName;
    public int versionCode;
    public String category;
    public boolean hidden = false;
}
