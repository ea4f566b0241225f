/*
 * Receives the result of the push alias registration started in MessageManager.init and ignores
 * it.
 */
package unnamed;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
	final MessageManager manager;
	AliasCallback(MessageManager manager) {
		this.manager = manager;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {}
}
