/*
 * Posted 1.5 s after a pull while online, it starts the owning fragment's fetchRecommend request.
 */
package unnamed;

class ReloadTask implements Runnable{

    final PullRefreshListener owner;

    ReloadTask(PullRefreshListener p){
        owner = p;
    }

    @Override
    public void run() {
        owner.owner.fetchRecommend();
    }
}
