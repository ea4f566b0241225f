/*
 * Receives failed search requests for AddSearchActivity and does nothing with them, so the screen
 * keeps whatever it was showing.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.hot.AddSearchActivity;

public class SearchErrorListener implements ErrorListener {

    final AddSearchActivity activity;

    public SearchErrorListener(AddSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
    }
}
