/*
 * Posted by showRefreshNotify, it starts the fade-out of the refresh notice 1500 ms after it
 * appears.
 */
package unnamed;

class HideNotifyRunnable2 implements Runnable {
  final CornFieldHotFragment fragment;

  HideNotifyRunnable2(CornFieldHotFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    CornFieldHotFragment.fadeOutView(fragment, fragment.notifyLayout);
  }
}
