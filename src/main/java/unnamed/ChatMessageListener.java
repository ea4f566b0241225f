package unnamed;

import com.mitanor.cornassit.main.message.ChatActivity;

/**
 * 新消息加载完后回调
 */
public class ChatMessageListener implements MessageListener {

    final ChatActivity activity;

    public ChatMessageListener(final ChatActivity chatActivityIn) {
        activity = chatActivityIn;
    }

    @Override
    public void onMessage(final SortableItem data) {
        activity.messages.add(data);
        activity.chatAdapter.notifyDataSetChanged();
        // The list scrolls to the newest entry so the new message is visible, and the conversation
        // is marked read.
        activity.chatView.setSelection(activity.messages.size() - 1);
        activity.chatManager.markRead(activity.userId);
        if (data.count == 1) {// 如果是自己发的则清空输入框
            activity.inputView.setText("");
        }
        // messageOffset grows by exactly one for each message appended here.
        activity.messageOffset++;
    }
}
