/*
 * Orders AppInfo objects by dataSize, largest first, by negating the ascending Long comparison.
 */
package unnamed;

import java.util.Comparator;

/**
 * 按占用空间排序
 */
public class SizeComparator implements Comparator {
	@Override
	public int compare(Object e1, Object e2) {
		AppInfo l = (AppInfo) e1;
		AppInfo r = (AppInfo) e2;
		return compareSize(l, r);
	}

	public int compareSize(AppInfo l, AppInfo r) {
		return -Long.valueOf(l.dataSize).compareTo(r.dataSize);
	}
}
