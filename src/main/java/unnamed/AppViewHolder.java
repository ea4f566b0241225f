package unnamed;

import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.common.view.RoundImageView;

class AppViewHolder implements View.OnClickListener {
    TextView nameView;
    RoundImageView iconView;
    TextView dateView;
    TextView sizeView;
    View uninstallView;
    AppInfo info;

    @Override
    public void onClick(View v) {
        // Does nothing unless AppUtil allows the click and the row has a bound app.
        if (AppUtil.isClickAllowed() && info != null) {
            AnalyticsManager.getInstance().recordClick("", info.packageName);
            AppUtils.uninstallApp(v.getContext(), info.packageName);
        }
    }
}
