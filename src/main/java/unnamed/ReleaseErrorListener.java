/*
 * Handles a failed recommendation post by closing the fragment's progress dialog and showing the
 * release-failure toast. The activity is not finished, so the entered text stays on screen.
 */
package unnamed;

import com.mitanor.cornassit.R;

class ReleaseErrorListener implements ErrorListener {

    final RecommendFragment2 recommendFragment;

    ReleaseErrorListener(RecommendFragment2 recommendFragment) {
        this.recommendFragment = recommendFragment;
    }

    @Override
    public void onError(RequestError error) {
        this.recommendFragment.dismissProgress();
        AppUtil.showToast(R.string.cornfield_hot_release_failure);
    }
}
