/*
 * Receives a posting id together with its new reward and support counts, all as strings, after a
 * successful support.
 */
package unnamed;

public interface SupportResultListener {

	public void onSupportResult(String id, String rewardCount,
			String supportCount);
}
