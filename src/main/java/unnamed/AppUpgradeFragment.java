/*
 * Shows the apps that have upgrades, using data from AppUpgradeManager. The fragment is registered
 * as a manager listener from onCreate to onDestroy. loadData starts the first load: cached entries
 * appear at once, or a loading view if there are none, and then fresh data is requested and
 * arrives in onAppsLoaded. Each later onAppsUpdated repeats that load. The views are created by
 * initViews in onActivityCreated, and a load uses them.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.mine.PhoneManageActivity;

import java.util.List;

public class AppUpgradeFragment extends BaseFragment implements AppUpgradeListener, AppUpgradeCallback {

    private ListView listView;
    private AppUpgradeAdapter adapter;
    private View loadingView;
    private View noUpgradeView;

    private boolean loaded = false;

    public AppUpgradeFragment() {
        super("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_app_upgrade, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUpgradeManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppUpgradeManager.getInstance().removeListener(this);
    }

    private void initViews() {
        View view = getView();

        listView = (ListView) view.findViewById(R.id.listview);
        View headerView = new View(getActivity());
        // The empty header view is added before setAdapter, since older ListView versions reject
        // headers added after an adapter is set. It also shifts each row position by one.
        listView.addHeaderView(headerView);
        adapter = new AppUpgradeAdapter(getActivity());
        listView.setAdapter(adapter);

        loadingView = view.findViewById(R.id.layout_loading);
        noUpgradeView = view.findViewById(R.id.layout_no_upgrade);
    }

    /**
     * Cached data fills the adapter without a spinner; the loading view appears only when there is
     * no cache. Either way a fresh request follows, and its reply replaces the rows in
     * onAppsLoaded.
     */
    private void loadUpgradeList() {
        List<AppBaseInfo> list = AppUpgradeManager.getInstance().getCachedAppInfos();
        if (list != null && list.size() > 0) {
            adapter.setData(list);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
        AppUpgradeManager.getInstance().requestAppUpgrades(this);
    }

    @Override
    public void onAppsUpdated(List<AppBaseInfo> list) {
        loadUpgradeList();
    }

    @Override
    public void onAppsLoaded(List<AppBaseInfo> list) {
        FragmentActivity activity = getActivity();
        // A null activity means the fragment is detached, so the reply is dropped without touching
        // any views.
        if (activity != null) {
            loadingView.setVisibility(View.GONE);
            // The empty view is shown here when there are no upgrades, and hidden otherwise.
            if (list == null || list.size() <= 0) {
                noUpgradeView.setVisibility(View.VISIBLE);
            } else {
                noUpgradeView.setVisibility(View.GONE);
            }
            adapter.setData(list);
            // The cast of the host is guarded. If the host is not a PhoneManageActivity, the
            // exception is logged and only the page selection is skipped. A null list passes a
            // count of 0.
            try {
                ((PhoneManageActivity) activity).selectPage(1, list != null ? list.size() : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadData() {
        loadUpgradeList();
        // loaded turns true once the request is sent, not when data arrives, so isLoaded reports
        // true while a reply is still pending.
        loaded = true;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }
}
