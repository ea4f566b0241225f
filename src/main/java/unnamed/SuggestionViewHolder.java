/*
 * Per-row holder for RelateWordAdapter, caching the row's TextView alongside its owning adapter.
 */
package unnamed;

import android.widget.TextView;

class SuggestionViewHolder
{
    TextView textView;
    final RelateWordAdapter adapter;

    SuggestionViewHolder(RelateWordAdapter parent)
    {
        this.adapter = parent;
    }
}
