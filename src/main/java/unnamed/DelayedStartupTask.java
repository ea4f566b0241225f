/*
 * Deferred startup work posted by HomeRefreshReceiver: unless the activity is finishing, it checks
 * for an app upgrade when auto-detect is on, refreshes search data from the server, and fires the
 * sign-in mission event for a logged-in user.
 */
package unnamed;

class DelayedStartupTask implements Runnable {
    final HomeRefreshReceiver receiver;

    DelayedStartupTask(HomeRefreshReceiver receiver) {
      this.receiver = receiver;
    }

    @Override
    public void run() {
        if (!this.receiver.activity.isFinishing()){
            if (SettingsStore.getInstance().isAutoDetectAppUpgrade()) {
                SelfUpgradeManager2.getInstance().checkSelfUpgrade(true);
            }

            SearchDataManager.getInstance().updateFromServer();

            if (AccountManager.getHandler().getUserInfo().hasLogined)
                EventManager.getInstance().trigger(MissionType.SIGN_IN);
        }
    }
  }
