/*
 * Merges a refresh response into the hot list and then ends the pull-to-refresh animation. The
 * animation ends even when handleHotResponse returns early or catches an error.
 */
package unnamed;

import org.json.JSONObject;

class HotRefreshSuccessCallback implements ResponseListener<JSONObject> {
  final CornFieldHotFragment fragment;

  HotRefreshSuccessCallback(CornFieldHotFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResponse(JSONObject response) {
    CornFieldHotFragment.applyRefreshResponse(fragment, response);
    fragment.pullListView.onRefreshComplete();
  }
}
