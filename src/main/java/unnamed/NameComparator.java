/*
 * Orders AppInfo objects by category only: "#" sorts before every letter, "@" after every other
 * category, and letters compare alphabetically. Apps sharing a category compare equal, so a stable
 * sort keeps their incoming order.
 */
package unnamed;

import java.util.Comparator;

public class NameComparator implements Comparator {
	    @Override
	    public int compare(Object e1, Object e2) {
	        AppInfo l = (AppInfo) e1;
	        AppInfo r = (AppInfo) e2;
	       return compareName(l, r);
	    }

	    public int compareName(AppInfo l, AppInfo r) {
	        // 同一分类视为相等，保证比较结果对称
	        if (l.category.equals(r.category)) {
	            return 0;
	        }
	        if (l.category.equals("@") || r.category.equals("#")) {
	            return 1;
	        } else if (l.category.equals("#") || r.category.equals("@")) {
	            return -1;
	        } else {
	            return l.category.compareTo(r.category);
	        }
	    }
}
