/*
 * A single callback that asks for older chat messages to be loaded.
 */
package unnamed;

/**
 * 聊天列表拉到顶部时由ChatView回调，加载更早的聊天记录。
 */
public interface ChatLoadMoreListener {
	void onLoadMore();
}
