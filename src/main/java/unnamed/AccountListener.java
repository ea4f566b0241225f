/*
 * Receives account events with a result code: 1 for success, 0 for failure, -1 for a request
 * error.
 */
package unnamed;

// 用户数据变更监听接口
public interface AccountListener {

	void onAccountChanged(AccountEvent event, int resultCode);
}
