/*
 * Lays out every app of a module card under its title as a grid, three apps to a row. Each row's
 * cells are built by RankCardHolder.bindApps, which gets that row's slice of apps. Binding the
 * same MainCardInfo instance again does nothing. A new instance clears and rebuilds all rows.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.data.MainCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: AppModuleCard <br>
 * Description: app模块<br>
 */
public class AppModuleCard extends MainCardItem {

    public AppModuleCard(Activity activity, ViewGroup parent, int index, String source) {
        super(activity, parent, index, source);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.main_card_item_app_module;
    }

    @Override
    public void bind(MainCardInfo mainCard) {
        if (mainCard != null && card != mainCard) {
            card = mainCard;
            ((TextView) itemView.findViewById(R.id.tv_title))
                    .setText(card.title != null ? card.title : "");

            final LinearLayout listLayout = (LinearLayout) itemView.findViewById(R.id.layout_apps);
            // Cleared so rows from an earlier card do not remain when the view is bound to a new
            // one.
            listLayout.removeAllViews();
            final int APP_PER_ROW = 3;
            int count = card.apps.size();
            // With 5 apps, ceil(5/3) = 2 rows, holding indices 0–2 and 3–4. A count of 0 gives 0
            // rows, so nothing is added.
            int section = (int) Math.ceil((double) count / APP_PER_ROW);
            LinearLayout.LayoutParams params;

            int iconSize = activity.getResources().getDimensionPixelSize(R.dimen.common_grid_item_icon_size);
            // This 32dp gap goes only above rows after the first.
            int marginTop = DensityUtils.dpToPx(activity, 32);
            // One list is reused for every row and cleared before each fill.
            List<AppBaseInfo> appList = new ArrayList<>();
            int i = 0, start, cut;
            while (i < section) {
                LinearLayout rowLayout = new LinearLayout(activity);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    params.setMargins(0, marginTop, 0, 0);
                }
                listLayout.addView(rowLayout, params);

                appList.clear();
                start = i * APP_PER_ROW;
                cut = start + APP_PER_ROW;
                // Stops at cut or at count, whichever comes first, so the last row may hold fewer
                // than APP_PER_ROW apps.
                while (start < cut && start < count) {
                    appList.add(card.apps.get(start));
                    start++;
                }
                RankCardHolder.bindApps(activity, rowLayout, appList, APP_PER_ROW, iconSize, false, source);

                i++;
            }
        }
    }
}
