/*
 * Forwards unread-message changes from MessageManager to MineFragment.refreshMessageCount, keeping
 * the badge up to date.
 */
package unnamed;

class MessageCountListener implements HeaderCallback {

    final MineFragment fragment;

    MessageCountListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessagesChanged() {
        fragment.refreshMessageCount();
    }

}
