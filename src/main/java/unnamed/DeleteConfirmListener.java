/*
 * Acts on the delete confirmation dialog for one system message row. The right button deletes that
 * row's message from the database and reloads the adapter. Every other button only dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.data.dao.corn.SystemMessageEntity;

class DeleteConfirmListener implements ButtonClickListener {

	final ViewHolder3 holder;

	DeleteConfirmListener(ViewHolder3 holder) {
		this.holder = holder;
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		// 2: right (confirm) button
		if (which == 2) {
			AnalyticsManager.getInstance().recordClick("BTN_RIGHT", "");
			// The entity is fetched again from a fresh, time-sorted queryAll() by the holder's
			// position, so it matches the row only while the adapter shows that same sorted list.
			holder.adapter.currentEntity = holder.adapter.dbManager.queryAll().get(holder.position);

			// A null entry returns before dismiss, which leaves the dialog open.
			if (holder.adapter.currentEntity == null) {
				return;
			} else {
				holder.adapter.dbManager.deleteEntity(holder.adapter.currentEntity);
				// The reload goes through setData, which finishes the activity once the list
				// becomes empty.
				holder.adapter.setData(holder.adapter.dbManager.queryAll());
			}
		}
		dialog.dismiss();
	}
}
