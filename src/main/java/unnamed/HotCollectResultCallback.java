/*
 * On a successful collect result, removes the item at the adapter's pendingPosition and redraws;
 * id, action and msg are not used.
 */
package unnamed;

class HotCollectResultCallback implements CollectResultCallback {
  final CornFieldHotAdapter adapter;

  HotCollectResultCallback(CornFieldHotAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onCollectResult(int id, int action, String msg, boolean succeeded) {
    if (succeeded) {
      adapter.items.remove(adapter.pendingPosition);
      adapter.notifyDataSetChanged();
    }
  }

}
