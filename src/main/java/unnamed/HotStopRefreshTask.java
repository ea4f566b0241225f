/*
 * Ends the hot fragment's pull-to-refresh animation. It is posted when a pull starts while the
 * device is offline.
 */
package unnamed;

class HotStopRefreshTask implements Runnable {

    final HotPullRefreshListener owner;
    HotStopRefreshTask(HotPullRefreshListener h){
        owner = h;
    }

    @Override
    public void run() {
        owner.owner.pullListView.onRefreshComplete();
    }
}
