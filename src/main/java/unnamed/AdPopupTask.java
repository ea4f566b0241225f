/*
 * Delayed task that asks the popup ad manager to show its popup in the recommend fragment's ad
 * image.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

class AdPopupTask implements Runnable {
    final AdLoadReceiver receiver;

    AdPopupTask(AdLoadReceiver receiver) {
      this.receiver = receiver;
    }

    @Override
    public void run() {
        FragmentActivity activity = this.receiver.fragment.getActivity();
        // The fragment may be detached by the time this delayed task runs, so a null activity
        // skips the popup.
        if (activity != null)
            PopupAdManager.getInstance().showPopup(activity, this.receiver.fragment.adImage);
    }
}
