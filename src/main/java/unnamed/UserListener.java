/*
 * Notified by MessageDao.updateUser with a uid's new avatar URL and name.
 */
package unnamed;

public interface UserListener {
	public void onUserChanged(StringPair userInfo);
}
