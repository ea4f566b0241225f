/*
 * Forwards message-change notifications to the main header so its message count is refreshed.
 */
package unnamed;

import com.mitanor.cornassit.main.MainHeaderView;

public class HeaderRefreshCallback implements HeaderCallback {
	final MainHeaderView header;

	public HeaderRefreshCallback(MainHeaderView header) {
	    this.header = header;
	}

	@Override
    public void onMessagesChanged() {
	    MainHeaderView.refreshMessageCount(this.header);
	}
}
