/*
 * Delayed task that loads recommendations, but only while the recommend fragment is still attached
 * to an activity.
 */
package unnamed;

class AdStatsTask implements Runnable {
    final AdLoadReceiver receiver;

    AdStatsTask(AdLoadReceiver receiver) {
      this.receiver = receiver;
    }

    @Override
    public void run() {
        if (this.receiver.fragment.getActivity() != null)
            NecessaryAppManager.loadRecommendations();
    }
}
