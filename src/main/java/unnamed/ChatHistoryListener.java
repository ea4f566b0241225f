package unnamed;

import com.mitanor.cornassit.main.message.ChatActivity;

/**
 * 更新聊天头像
 */
public class ChatHistoryListener implements UserListener {

    final ChatActivity activity;

    public ChatHistoryListener(final ChatActivity chatActivityIn) {
        activity = chatActivityIn;
    }

    @Override
    public void onUserChanged(final StringPair data) {
        // ChatAdapter uses index 0 for left rows and index 1 for right rows. Without a chat
        // manager, the left avatar is null.
        ChatActivity.getChatAdapter(activity).setAvatarUrls(ChatActivity.getMessageDao(activity) != null
                ? new String[]{ChatActivity.getMessageDao(activity).getAvatarUrl(ChatActivity.getUserId(activity)),
                        AccountManager.getHandler().getUserInfo().avatarUrl}
                : new String[]{null, AccountManager.getHandler().getUserInfo().avatarUrl});
    }
}
