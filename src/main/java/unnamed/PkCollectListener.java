package unnamed;

import com.mitanor.cornassit.R;

/**
 * Only a successful result for the bound post changes the state. op 1 marks the item collected,
 * and any other op unmarks it.
 */
class PkCollectListener implements
		CollectResultCallback {
	final HotPkItemView owner;

	PkCollectListener(
			HotPkItemView view) {
		owner = view;
	}

	@Override
	public void onCollectResult(int id, int op, String errorMsg,
			boolean isSuccessful) {
		if (isSuccessful && owner.info != null
				&& String.valueOf(owner.info.id).equals(errorMsg)) {
			if (op == 1) {
				owner.info.isCollected = true;
				owner.collectView
						.setImageResource(R.drawable.cornfield_hot_collect_selected);
			} else {
				owner.info.isCollected = false;
				owner.collectView
						.setImageResource(R.drawable.cornfield_hot_collect_normal);
			}
		}
	}
}
