/*
 * An AppListFragment variant whose isSelectable always returns true.
 */
package unnamed;

public class EnabledListFragment extends AppListFragment {

	@Override
	protected boolean isSelectable() {
		return true;
	}
}
