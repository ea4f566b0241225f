/*
 * Handles a newly delivered message. It appends the message to the activity's list, refreshes the
 * adapter, scrolls to the last row and marks the conversation read. When count is 1 it also clears
 * the input box. Every delivered message also raises the activity's message offset by one.
 */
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
        ChatActivity.getMessages(activity).add(data);
        ChatActivity.getChatAdapter(activity).notifyDataSetChanged();
        // Runs after notifyDataSetChanged so that the new last index already exists in the list
        // view.
        ChatActivity.getChatView(activity).setSelection(ChatActivity.getMessages(activity).size() - 1);
        ChatActivity.getMessageDao(activity).markConversationRead(ChatActivity.getUserId(activity));
        if (data.count == 1) {// 如果是自己发的则清空输入框
            ChatActivity.getInputView(activity).setText("");
        }
        ChatActivity.setMessageOffset(activity, ChatActivity.getMessageOffset(activity) + 1);
    }
}
