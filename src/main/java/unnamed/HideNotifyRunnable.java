/*
 * Posted by showNotifyBottom; if the fragment is still attached, it fades out the bottom notice
 * and clears notifying so the notice can show again.
 */
package unnamed;

class HideNotifyRunnable implements Runnable {
    final AppGridFragment fragment;

    HideNotifyRunnable(AppGridFragment appGridFragment) {
        this.fragment = appGridFragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.fadeOutView(fragment.notifyBottomLayout);
            fragment.notifying = false;
        }
    }
}
