/*
 * Shows the changelog expand button only when the text needs it: more than three lines, or exactly
 * three with the last one ellipsized. Otherwise, or while the TextView has no layout yet, the
 * button is hidden. Three matches the collapsed line limit in UpgradeViewHolder.
 */
package unnamed;

import android.text.Layout;
import android.view.View;

class EllipsisCheckTask implements Runnable {

	final AppUpgradeAdapter adapter;
	private final UpgradeViewHolder holder;

	EllipsisCheckTask(AppUpgradeAdapter adapter, UpgradeViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void run() {
		Layout textLayout = holder.changelogView.getLayout();
		if (textLayout != null) {
			int lines = textLayout.getLineCount();
			if (lines > 3) {
				holder.expandButton.setVisibility(View.VISIBLE);
			} else if (lines == 3) {
				if (textLayout.getEllipsisCount(lines - 1) > 0) {
					holder.expandButton.setVisibility(View.VISIBLE);
				} else {
					holder.expandButton.setVisibility(View.GONE);
				}
			} else {
				holder.expandButton.setVisibility(View.GONE);
			}
		} else {
			holder.expandButton.setVisibility(View.GONE);
		}
	}
}
