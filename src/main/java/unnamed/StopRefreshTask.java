/*
 * Posted when a pull starts offline, so the refresh animation ends at once without a request.
 */
package unnamed;

class StopRefreshTask implements Runnable {

    final PullRefreshListener owner;
    StopRefreshTask(PullRefreshListener p){
        owner = p;
    }

    @Override
    public void run() {
        owner.owner.pullRefresh.onRefreshComplete();
    }
}
