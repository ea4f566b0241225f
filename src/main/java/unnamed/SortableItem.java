/*
 * Pairs a name with a count and orders items by sort key in ascending string order.
 */
package unnamed;

public class SortableItem implements Comparable {
    public String name;
    public Integer count;
    public String sortKey;

    public int compareTo(Object obj) {
      return compareBySortKey((SortableItem) obj);
    }
    
    public int compareBySortKey(SortableItem other) {
    	// A null key on either side compares as equal; for example, null against "a" gives 0.
    	if (this.sortKey != null && other.sortKey != null) {
    		return this.sortKey.compareTo(other.sortKey);
    	} else {
    		return 0;
    	}
    }
  }
