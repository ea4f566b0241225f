/*
 * Receives each page of app and folder entries for AppGridFragment and appends them to its shared
 * appItems list. It keeps a small pendingItems buffer so the grid shows whole rows of three until
 * a short page arrives. On an empty result it flushes the buffer or shows the bottom notice; on an
 * error it falls back to the no-data view only when nothing is shown.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.app.data.AppInfoWrap;

import java.util.List;

class AppGridDataListener implements PagedLoadCallback<AppInfoWrap> {
    final AppGridFragment fragment;

    AppGridDataListener(AppGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(List<AppInfoWrap> items) {
        // The fragment is detached, so its views are not touched.
        if (fragment.getActivity() == null) {
            return;
        }

        fragment.dataLayout.setVisibility(View.VISIBLE);
        fragment.noDataView.setVisibility(View.GONE);
        fragment.loadingView.setVisibility(View.GONE);

        if (items != null && items.size() > 0) {
            int addCount = items.size();
            // A batch of fewer than ten entries is shown in full, together with anything held
            // back.
            if (addCount < 10) {
                fragment.appItems.addAll(fragment.pendingItems);
                fragment.pendingItems.clear();
                fragment.appItems.addAll(items);
            } else {
                // show only full rows of three; the remainder waits for the next page
                int pendingRemainCount = (fragment.pendingItems.size() + addCount) % 3;
                fragment.appItems.addAll(fragment.pendingItems);
                fragment.pendingItems.clear();
                if (pendingRemainCount > 0) {
                    // Example: one held entry and ten new ones give (1 + 10) % 3 = 2, so new
                    // entries 0 to 7 are shown (nine in all with the held one), and entries 8 and
                    // 9 wait.
                    int lastThreesIndex = addCount - pendingRemainCount;
                    fragment.appItems.addAll(items.subList(0, lastThreesIndex));
                    fragment.pendingItems.addAll(items.subList(lastThreesIndex, addCount));
                } else {
                    fragment.appItems.addAll(items);
                    fragment.pendingItems.clear();
                }
            }
            fragment.adapter.notifyDataSetChanged();
        } else {
            if (fragment.pendingItems.size() > 0){
                fragment.appItems.addAll(fragment.pendingItems);
                fragment.pendingItems.clear();
                fragment.adapter.notifyDataSetChanged();
            } else if (!fragment.appListParser.canLoadMore()) {
                fragment.showNotifyBottom();
            }
        }
    }

    @Override
    public void onError() {
        if (fragment.getActivity() == null) {
            return;
        }
        // show no data view only when items is zero
        if (fragment.appItems.size() <= 0) {
            fragment.dataLayout.setVisibility(View.INVISIBLE);
            fragment.noDataView.setNetworkAvailable(true);
            fragment.loadingView.setVisibility(View.GONE);
        }
    }
}
