/*
 * Caches one list row's views and handles its remove button. A click opens a confirm dialog whose
 * DeleteConfirmListener deletes the message at this holder's position. The adapter rewrites
 * position on every bind, so the deletion targets the row the holder currently shows.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class ViewHolder3 implements View.OnClickListener {

	TextView titleView, contentView, dateView;

	View removeButton;

	final SystemMessageAdapter adapter;

	int position;

	private ButtonClickListener dialogListener;

	ViewHolder3(SystemMessageAdapter adapter) {
		this.adapter = adapter;
		// One DeleteConfirmListener per holder, reused by every dialog this row opens.
		dialogListener = new DeleteConfirmListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored when AppUtil.isClickAllowed returns false or when the view is not
		// iv_remove.
		if (AppUtil.isClickAllowed() && v.getId() == R.id.iv_remove) {
			AnalyticsManager.getInstance().recordClick("iv_remove", "");
			showDeleteDialog();
		}
	}

	private void showDeleteDialog() {
		CommonAlertDialog dialog = new CommonAlertDialog(adapter.context);
		dialog.showLeftButton(R.string.common_cancel);
		dialog.showRightButton(R.string.common_confirm);
		dialog.setContentRes(R.string.propmt_delete);
		dialog.setListener(dialogListener);
		dialog.show();
	}
}
