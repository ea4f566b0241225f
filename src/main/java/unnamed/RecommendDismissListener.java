/*
 * Sets the fragment's progressDialog back to null when the dialog is dismissed, so the next
 * showProgress creates a new one.
 */
package unnamed;

class RecommendDismissListener implements DismissListener {

    final RecommendFragment2 recommend;

    RecommendDismissListener(RecommendFragment2 recommend) {
        this.recommend = recommend;
    }

    @Override
    public void onDismiss() {
        this.recommend.progressDialog = null;
    }
}
