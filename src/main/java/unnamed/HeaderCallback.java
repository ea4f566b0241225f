/*
 * Interface with one no-argument callback, fired when the messages change.
 */
package unnamed;

/**
 * 消息（数量）变化时由MessageManager回调。
 */
public interface HeaderCallback {
    void onMessagesChanged();
}
