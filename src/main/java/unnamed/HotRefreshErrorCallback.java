/*
 * A failed refresh request ends the pull-to-refresh animation and leaves the list as it was.
 */
package unnamed;

class HotRefreshErrorCallback implements ErrorListener {
  final CornFieldHotFragment fragment;

  HotRefreshErrorCallback(CornFieldHotFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(RequestError error) {
    fragment.pullListView.onRefreshComplete();
  }
}
