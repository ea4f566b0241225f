/*
 * Receives each page of home cards from the paged loader and updates the fragment. On success it
 * shows the data view, hides the empty and loading states, appends the page to cards and refreshes
 * the adapter. On error it hides the footer spinner, and switches to the no-data state only if
 * nothing is loaded yet. Both paths change nothing once the fragment has no activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.MainCardInfo;

import java.util.List;

class MainCardLoadListener implements PagedLoadCallback<MainCardInfo> {
    final MainCardFragment fragment;

    MainCardLoadListener(MainCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(List<MainCardInfo> data) {
        Activity activity = fragment.getActivity();
        // getActivity() returns null after the fragment detaches; a late callback then leaves
        // every view alone.
        if (activity != null) {
            fragment.dataView.setVisibility(View.VISIBLE);
            fragment.noDataView.setVisibility(View.GONE);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.footerView.findViewById(R.id.layout_loading).setVisibility(View.GONE);
            // An empty or null page still hides the loading states but adds nothing, so the list
            // stays as it was.
            if (data != null && data.size() > 0) {
                // first page of this page type loaded: notify listeners
                if (fragment.pageType == 2 && fragment.cards.size() <= 0) {
                    Intent intent = new Intent();
                    intent.setAction("com.mitanor.cornassit.MainCard.NotifyLoadFinish");
                    activity.sendBroadcast(intent);
                }
                // This must stay after the broadcast check, which relies on cards still being
                // empty before this page is added.
                fragment.cards.addAll(data);
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onError() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            fragment.footerView.findViewById(R.id.layout_loading).setVisibility(View.GONE);
            // If some cards are already shown, they stay visible and only the footer loading row
            // is hidden.
            if (fragment.cards.size() <= 0) {
                // INVISIBLE rather than GONE, so the data view keeps its layout space.
                fragment.dataView.setVisibility(View.INVISIBLE);
                // setNetworkAvailable() receives whether a network is available right now.
                fragment.noDataView.setNetworkAvailable(NetworkUtils.isNetworkAvailable(activity));
                fragment.loadingView.setVisibility(View.GONE);
            }
        }
    }
}
