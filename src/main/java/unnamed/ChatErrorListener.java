/*
 * Error callback for a chat send from MessageManager.sendChatMessage: it closes the loading dialog
 * and shows a short failure toast, and stores nothing.
 */
package unnamed;

import android.widget.Toast;

import com.mitanor.cornassit.main.base.CornApplication;

class ChatErrorListener implements ErrorListener{
	final MessageManager manager;
	ChatErrorListener(MessageManager manager) {
		this.manager = manager;
	}
	@Override
	public void onError(RequestError error) {
		manager.hideLoadingDialog();
		Toast.makeText(CornApplication.getInstance(), "亲，消息发送失败，请稍后重试",Toast.LENGTH_SHORT).show();
	}

}
