/*
 * Notifies a listener that system messages changed, without saying what changed.
 */
package unnamed;

/**
 * 系统消息变化时由MessageManager2回调。
 */
public interface MessageChangeListener {
	void onChanged();
}
