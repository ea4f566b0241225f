/*
 * Success callback for a chat send: it closes the loading dialog and, if the manager has a DAO,
 * stores the text as a read, self-sent chat message in the recipient's conversation.
 */
package unnamed;

import org.json.JSONObject;

class ChatSuccessListener implements ResponseListener<JSONObject>{
	final MessageManager manager;
	private final String message;
	private final String toUserId;
	ChatSuccessListener(MessageManager manager,String message,String toUserId) {
		this.manager = manager;
		this.message =message;
		this.toUserId = toUserId;
	}
	@Override
	public void onResponse(JSONObject response) {
		manager.hideLoadingDialog();
		if (manager.messageDao != null){
			manager.messageDao.saveMessage(message, null, toUserId, true, "chat", true, false);
		}
	}

}
