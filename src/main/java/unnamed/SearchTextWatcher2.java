/*
 * Delays work on AddSearchActivity's search box. Each edit cancels the pending task and, for
 * non-empty text, schedules a SearchRunnable2 500 ms later, so only the last edit in a quick burst
 * runs. Empty text hides the clear button, suggestion list, no-data view and results, and
 * schedules nothing. It reads and writes the activity's pending runnable, suppress flag,
 * suggestion list and last keyword through static accessors.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mitanor.cornassit.main.cornfield.hot.AddSearchActivity;

public class SearchTextWatcher2 implements TextWatcher {

    final AddSearchActivity activity;

    public SearchTextWatcher2(AddSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cancelling first means an edit within 500 ms of the previous one replaces that edit's
        // task.
        if (AddSearchActivity.getPendingRunnable(this.activity) != null)
            AddSearchActivity.getHandler(this.activity).removeCallbacks(AddSearchActivity.getPendingRunnable(this.activity));
        String keyword = AddSearchActivity.getSearchInput(this.activity).getText().toString();
        if (StringUtils.isEmpty(keyword)) {
            AddSearchActivity.getClearButton(this.activity).setVisibility(View.GONE);
            AddSearchActivity.getRelateListView(this.activity).setVisibility(View.GONE);
            AddSearchActivity.getNoDataLayout(this.activity).setVisibility(View.GONE);
            AddSearchActivity.hideResultFromActivity(this.activity);
            return;
        }
        AddSearchActivity.getClearButton(this.activity).setVisibility(View.VISIBLE);
        // The flag is read before it is reset below, so the task still receives its value.
        boolean showResult = AddSearchActivity.isSuppressWatcher(this.activity);
        if (AddSearchActivity.isSuppressWatcher(this.activity)) {
            AddSearchActivity.getResultLayout(this.activity).setVisibility(View.VISIBLE);
            AddSearchActivity.getRelateListView(this.activity).setVisibility(View.GONE);
            AddSearchActivity.getNoDataLayout(this.activity).setVisibility(View.GONE);
            AddSearchActivity.setSuppressWatcher(this.activity, false);
        } else {
            // Without the suppress flag, old suggestions are cleared, results are hidden, and
            // lastKeyword is reset to an empty string.
            AddSearchActivity.getRelateWords(this.activity).clear();
            AddSearchActivity.getRelateAdapter(this.activity).notifyDataSetChanged();
            AddSearchActivity.getRelateListView(this.activity).setVisibility(View.VISIBLE);
            AddSearchActivity.hideResultFromActivity(this.activity);
            AddSearchActivity.setLastKeyword(this.activity, "");
        }
        AddSearchActivity.setPendingRunnable(this.activity, new SearchRunnable2(this, showResult, keyword));
        // For example, typing "ab" with 200 ms between the letters removes the task for "a", and
        // only "ab" runs, 500 ms after the second letter.
        AddSearchActivity.getHandler(this.activity).postDelayed(AddSearchActivity.getPendingRunnable(this.activity), 500);
    }
}
