/*
 * Recommend tab page holding a header, an ad image and a three-page view pager (software cards,
 * game cards, categories). onActivityCreated builds the pages with their arguments, opens the game
 * page, and registers AdLoadReceiver for the card load-finished broadcast; onDestroy unregisters
 * it. The receiver's delayed tasks read this fragment's handler and adImage, which is why both are
 * package-visible.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.CommonViewPager;
import com.mitanor.cornassit.main.MainHeaderView;

public class RecommendFragment extends BaseStatsFragment {
    private MainHeaderView header;
    private TabPagerAdapter pagerAdapter;
    private CommonViewPager viewPager;

    /**
     * Parallel arrays indexed by page position, filled by addTab and given to TabPagerAdapter.
     */
    private String[] titles = new String[3];
    private BaseFragment[] fragments = new BaseFragment[3];
    ImageView adImage;
    /**
     * Bound to the looper of the thread that constructs the fragment; AdLoadReceiver posts its
     * delayed tasks here.
     */
    Handler handler = new Handler();
    private AdLoadReceiver receiver;

    public RecommendFragment() {
        super("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_recommend, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View currentView = getView();

        this.header = (MainHeaderView) currentView.findViewById(R.id.header);

        this.adImage = (ImageView) currentView.findViewById(R.id.iv_ad);

        addTab(0, R.string.main_tab_software, new MainCardFragment(), UrlBuilder.getHomeDataPath(1), 1);
        addTab(1, R.string.main_tab_game, new MainCardFragment(), UrlBuilder.getHomeDataPath(2), 2);
        // The category page gets no URL and page type -1.
        addTab(2, R.string.main_tab_cate, new CategoryFragment(), null,  -1);

        this.viewPager = ((CommonViewPager) currentView.findViewById(R.id.view_pager));
        this.viewPager.setIndicatorOffset(0);
        this.pagerAdapter = new TabPagerAdapter(getFragmentManager(), this.viewPager, this.titles, this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);

        // A limit of 2 around the middle page keeps all three pages alive.
        this.viewPager.setOffscreenPageLimit(2);
        // Opens on the game page (index 1) without animation.
        this.viewPager.setCurrentItem(1, false);

        // The null check keeps a repeated onActivityCreated from registering a second receiver.
        if (this.receiver == null) {
            this.receiver = new AdLoadReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.mitanor.cornassit.MainCard.NotifyLoadFinish");
            // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so
            // broadcasts from other apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(this.receiver, filter);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared so a later onActivityCreated registers a fresh receiver.
        if(this.receiver != null) {
            getActivity().unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    public void selectPage(int index) {
        this.viewPager.setCurrentItem(index, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header refreshes its data on every resume, not only on creation.
        this.header.refreshData();
    }

    private void addTab(int index, int titleId, BaseFragment fragment, String url, int pageType) {
        // The index must be below 3, the array size; an out-of-range index or null fragment is
        // skipped without error.
        if (index < 3 && fragment != null) {
            this.titles[index] = getString(titleId);
            this.fragments[index] = fragment;

            Bundle args = new Bundle();
            // Page arguments read by the page fragment: extra_page_type, and extra_url, which may
            // be null.
            args.putInt("extra_page_type", pageType);
            args.putString("extra_url", url);

            fragment.setArguments(args);
        }
    }
}
