/*
 * Holds display fields for one item and orders items by sort key in descending string order.
 */
package unnamed;

public class SortableAppInfo implements Comparable {
        public String title;
        public String url;
        public String type;
        public String date;
        public String size;
        public String subtitle;
        public String imageUrl;
        private String sortKey;

        public int compareTo(Object obj) {
        	return compareBySortKey((SortableAppInfo) obj);
        }
        
        public int compareBySortKey(SortableAppInfo other) {
        	// If either key is null the pair compares as equal. Negating the ascending compare
        	// gives descending order: "b" against "a" yields -1, so "b" sorts first.
        	if (this.getSortKey() != null && other.getSortKey() != null) {
        		return -this.getSortKey().compareTo(other.getSortKey());
        	} else {
        		return 0;
        	}
        }

		public String getSortKey() {
			return sortKey;
		}

		public void setSortKey(String sortKey) {
			this.sortKey = sortKey;
		}
      }
