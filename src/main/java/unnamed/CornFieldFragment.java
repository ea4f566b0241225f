/*
 * Hosts two tabs in a CommonViewPager under a MainHeaderView: tab 0 is CornFieldHotFragment and
 * tab 1 is CornFieldTabFragment. The titles and fragments arrays are filled by addTab in
 * onActivityCreated and passed to TabPagerAdapter. The adapter is attached in a posted runnable,
 * which also applies the remembered currentTab.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.CommonViewPager;
import com.mitanor.cornassit.main.MainHeaderView;

public class CornFieldFragment extends BaseStatsFragment {

    private MainHeaderView header;
    private CommonViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * Indexed by tab id, so their length of 2 caps the tab count; addTab ignores any id of 2 or
     * more.
     */
    private BaseFragment[] fragments = new BaseFragment[2];
    private String titles[] = new String[2];
    /**
     * Kept so that a tab chosen before the pager has its adapter is still applied when the posted
     * runnable runs.
     */
    private int currentTab = 0;

    public CornFieldFragment() {
        super("");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_cornfield, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // header is assigned in onActivityCreated, which must run before the first onResume
        // reaches this line.
        header.updateSearchHintText();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        header = (MainHeaderView) view.findViewById(R.id.header);
        addTab(0, R.string.cornfield_tab_hot, new CornFieldHotFragment());
        addTab(1, R.string.cornfield_tab_info, new CornFieldTabFragment());
        viewPager = (CommonViewPager) view.findViewById(R.id.view_pager);
        viewPager.setIndicatorOffset(0);
        pagerAdapter = new TabPagerAdapter(getFragmentManager(), viewPager, titles, fragments);
        // The pages share the activity's fragment manager (support-v4 r7 has no child manager),
        // so the pager is filled after the transaction that adds this fragment has run.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setAdapter(pagerAdapter);
                // With two pages, a limit of 1 keeps the page that is not shown alive as well.
                viewPager.setOffscreenPageLimit(1);
                viewPager.setCurrentItem(currentTab, false);
            }
        });
    }

    /**
     * Before onActivityCreated viewPager is null, so the value is only stored and is applied later
     * by the posted runnable.
     */
    public void setCurrentTab(int tab) {
        currentTab = tab;
        if (viewPager != null) {
            viewPager.setCurrentItem(tab, false);
        }
    }

    private void addTab(int id, int nameId, BaseFragment fragment) {
        if (id >= fragments.length || fragment == null) {
            return;
        }
        titles[id] = getString(nameId);
        fragments[id] = fragment;
        // Each tab fragment gets an empty Bundle as its arguments.
        fragment.setArguments(new Bundle());
    }
}
