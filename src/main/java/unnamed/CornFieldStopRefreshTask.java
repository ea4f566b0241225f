/*
 * Error listener for the refresh request. On any request failure it ends the owning fragment's
 * pull-to-refresh animation.
 */
package unnamed;

class CornFieldStopRefreshTask implements ErrorListener {

    final CornFieldTabFragment owner;
    CornFieldStopRefreshTask(CornFieldTabFragment f){
        owner = f;
    }

    @Override
    public void onError(RequestError error) {
        owner.pullRefresh.onRefreshComplete();
    }
}
