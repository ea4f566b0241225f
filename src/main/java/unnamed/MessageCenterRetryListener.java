/*
 * Reloads the message center whenever the header reports that messages have changed, by calling
 * MessageCenterActivity.refresh on the stored activity.
 */
package unnamed;

import com.mitanor.cornassit.main.message.MessageCenterActivity;

public class MessageCenterRetryListener implements HeaderCallback {

    final MessageCenterActivity activity;

    public MessageCenterRetryListener(final MessageCenterActivity messageCenterActivityIn) {
        activity = messageCenterActivityIn;
    }

    @Override
    public void onMessagesChanged() {
        MessageCenterActivity.refresh(activity);
    }
}
