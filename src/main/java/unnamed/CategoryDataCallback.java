/*
 * Applies category load results to CategoryFragment's views: it fills whichever of the module,
 * game and app grids have data, hides the loading view, and shows either the data layout or the
 * no-data view. It writes straight into the fragment's package-visible fields, so
 * onActivityCreated must have set them before any load completes.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.app.data.CategoryInfo;
import com.mitanor.cornassit.main.app.data.CategoryModuleInfo;

import java.util.List;

class CategoryDataCallback implements CategoryLoadCallback {
    final CategoryFragment fragment;

    CategoryDataCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCategoriesLoaded(List<CategoryModuleInfo> mlist, List<CategoryInfo> glist, List<CategoryInfo> alist) {
        boolean hasData = false;
        if (mlist != null && mlist.size() > 0) {
            this.fragment.cateAdapter.setData(mlist);
            this.fragment.cateGrid.setVisibility(View.VISIBLE);
            hasData = true;
        }
        if (glist != null && glist.size() > 0) {
            // Odd-length lists get one blank CategoryInfo appended so the count is even, e.g. 5
            // games become 6 items; the list passed in is changed in place.
            if (glist.size() % 2 != 0)
                glist.add(new CategoryInfo());

            this.fragment.gameAdapter.setData(glist);
            this.fragment.gameGrid.setVisibility(View.VISIBLE);
            this.fragment.gameTitle.setVisibility(View.VISIBLE);
            hasData = true;
        }
        if (alist != null && alist.size() > 0) {
            if (alist.size() % 2 != 0)
                alist.add(new CategoryInfo());

            this.fragment.appAdapter.setData(alist);
            this.fragment.appGrid.setVisibility(View.VISIBLE);
            this.fragment.appTitle.setVisibility(View.VISIBLE);
            hasData = true;
        }

        this.fragment.loadingView.setVisibility(View.GONE);
        // hasData is true when at least one of the three lists was non-empty; otherwise the data
        // layout stays in place but hidden and the no-data view is told the network is available.
        if (hasData) {
            this.fragment.dataLayout.setVisibility(View.VISIBLE);
            this.fragment.noDataView.setVisibility(View.GONE);
        } else {
            this.fragment.dataLayout.setVisibility(View.INVISIBLE);
            this.fragment.noDataView.setNetworkAvailable(true);
        }
    }

    @Override
    public void onLoadFailed() {
        // A failed load takes the same no-data path as an empty result.
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.dataLayout.setVisibility(View.INVISIBLE);
        this.fragment.noDataView.setNetworkAvailable(true);
    }
}
