/*
 * When the collect request succeeds, removes the recorded row from the adapter's list and
 * refreshes; a failed result leaves the list unchanged.
 */
package unnamed;

class CollectResultListener implements CollectResultCallback {
	final AppListAdapter adapter;

	CollectResultListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCollectResult(int moduleType, int requestFlag, String target_name, boolean resultFlag) {
		if (resultFlag) {
			adapter.appList.remove(adapter.pendingRemovePosition);
			adapter.notifyDataSetChanged();
		}
	}
}
