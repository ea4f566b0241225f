/*
 * Runs 1.5 s after showNotify and starts fading out the refresh notice bar.
 */
package unnamed;

class ShowNotifyTask implements Runnable {

    final CornFieldTabFragment owner;
    ShowNotifyTask(CornFieldTabFragment f){
        owner = f;
    }
    @Override
    public void run() {
        owner.fadeOutView(owner.notifyLayout);
    }
}
