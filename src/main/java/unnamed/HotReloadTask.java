/*
 * Runs the hot fragment's loadNewer, reached through the pull listener that posted this task.
 */
package unnamed;

class HotReloadTask implements Runnable{

    final HotPullRefreshListener owner;
    HotReloadTask(HotPullRefreshListener h){
        owner = h;
    }

    @Override
    public void run() {
        owner.owner.loadNewer();
    }
}
