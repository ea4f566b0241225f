/*
 * On tap, logs a "maincard" click labelled "破解" and opens GameCrackActivity through the fragment,
 * with no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.game.GameCrackActivity;

class CrackClickListener implements View.OnClickListener {
    final MainCardFragment fragment;

    CrackClickListener(MainCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("maincard", "破解");

        // The intent's context is the fragment's current activity, taken at click time.
        Intent intent = new Intent(fragment.getActivity(), GameCrackActivity.class);

        fragment.startActivity(intent);
    }
}
