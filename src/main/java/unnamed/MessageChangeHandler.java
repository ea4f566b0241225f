/*
 * Reacts to a change in stored messages by refreshing the system message screen, then marking all
 * unread messages as read.
 */
package unnamed;

import com.mitanor.cornassit.main.message.SystemMessageActivity;

public class MessageChangeHandler implements MessageChangeListener {

	final SystemMessageActivity activity;

	public MessageChangeHandler(SystemMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged() {
		SystemMessageActivity.refresh(activity);
		// markAllAsRead also cancels each message's notification and ends with
		// MessageManager.refresh.
		MessageDbManager.getInstance().markAllAsRead();
	}
}
