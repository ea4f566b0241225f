/*
 * Debounces typing in the search box. Each edit cancels any pending SearchRunnable, updates which
 * panels are visible, and posts a new runnable 500 ms later, so only the last edit in that window
 * triggers work. An empty box restores the hot-word view and hides results. A non-empty box
 * follows the activity's suppress flag. When the flag is set, the result layout is shown, the flag
 * is cleared and callSearch is scheduled. Otherwise related words are reset, results are hidden
 * and a related-word load is scheduled.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mitanor.cornassit.main.search.SearchActivity;

public class SearchTextWatcher implements TextWatcher
{
    final SearchActivity activity;

    public SearchTextWatcher(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Cancelling first is what makes the delay a debounce; without it every keystroke would
        // fire its own request.
        if (SearchActivity.getPendingTask(activity) != null)
        {
            SearchActivity.getHandler(activity).removeCallbacks(SearchActivity.getPendingTask(activity));
        }
        String inputText = SearchActivity.getSearchInput(activity).getText().toString();
        // Empty input schedules nothing, so a task cancelled above is simply dropped.
        if (StringUtils.isEmpty(inputText))
        {
            SearchActivity.getClearButton(activity).setVisibility(View.GONE);
            SearchActivity.getVoiceButton(activity).setVisibility(View.VISIBLE);
            SearchActivity.getHotwordScroll(activity).setVisibility(View.VISIBLE);
            SearchActivity.getRelateWordList(activity).setVisibility(View.GONE);
            SearchActivity.getNoDataLayout(activity).setVisibility(View.GONE);

            SearchActivity.hideResultFragment(activity);
        }
        else
        {
            SearchActivity.getClearButton(activity).setVisibility(View.VISIBLE);
            SearchActivity.getVoiceButton(activity).setVisibility(View.GONE);

            // Read before the flag is cleared below, so the SearchRunnable still learns which path
            // was taken.
            boolean isFind = SearchActivity.isSuppressTextWatch(activity);
            if (SearchActivity.isSuppressTextWatch(activity))
            {
                SearchActivity.getResultLayout(activity).setVisibility(View.VISIBLE);
                SearchActivity.getRelateWordList(activity).setVisibility(View.GONE);
                SearchActivity.getNoDataLayout(activity).setVisibility(View.GONE);
                //站内搜索界面的热搜词要隐藏
                SearchActivity.getHotwordScroll(activity).setVisibility(View.GONE);
                // Clearing it means only this one edit takes the result path; the next edit shows
                // suggestions again.
                SearchActivity.setSuppressTextWatch(activity, false);
            }
            else
            {
                SearchActivity.getRelateWords(activity).clear();
                SearchActivity.getRelateWordAdapter(activity).notifyDataSetChanged();
                SearchActivity.getRelateWordList(activity).setVisibility(View.VISIBLE);
                SearchActivity.getHotwordScroll(activity).setVisibility(View.GONE);

                SearchActivity.hideResultFragment(activity);
                // 清空当前搜索词缓存
                SearchActivity.setCurrentKeyword(activity, "");
            }
			SearchActivity.setPendingTask(activity,
					new SearchRunnable(this, isFind, inputText));
            SearchActivity.getHandler(activity).postDelayed(SearchActivity.getPendingTask(activity), 500L);
        }
    }
}
