/*
 * Orders AppInfo objects by installDate, newest first, by negating the ascending Long comparison;
 * compare casts both arguments and delegates to compareTime.
 */
package unnamed;

import java.util.Comparator;

/**
 * 按安装时间排序
 *
 */
public class AppTimeComparator implements Comparator {
    @Override
    public int compare(Object e1, Object e2) {
        AppInfo l = (AppInfo) e1;
        AppInfo r = (AppInfo) e2;

        return compareTime(l, r);
    }


    public int compareTime(AppInfo l, AppInfo r) {
    	return -Long.valueOf(l.installDate).compareTo(r.installDate);
    }
}
