/*
 * Fragment base that records an open event on each resume and a close event on each pause. Both
 * events are tagged with the simple class name and a value read from the arguments under the key
 * given at construction.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

public class BaseStatsFragment extends Fragment {
    String statsValue;
    String statsKey;

    public BaseStatsFragment(String statsKey) {
        this.statsKey = statsKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure, such as absent arguments or a non-String value, leaves statsValue null, and
        // the events are still recorded.
        try {
            statsValue = (String) getArguments().get(statsKey);
        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().recordOpen(AnalyticsManager.getSimpleClassName(this.getClass().toString()),
                statsValue);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().recordClose(AnalyticsManager.getSimpleClassName(this.getClass().toString()),
                statsValue);
    }
}
