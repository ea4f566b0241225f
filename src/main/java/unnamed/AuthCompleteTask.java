/*
 * Posted to the main handler; notifies listeners of THIRDPARTY_AUTH with code 1.
 */
package unnamed;

// 第三方平台授权完成任务(通知第三方授权结果)
class AuthCompleteTask implements Runnable {
	
	final PlatformAuthListener owner;
	
	AuthCompleteTask(PlatformAuthListener owner) {
		this.owner = owner;
	}

	
	@Override
	public void run() {
		owner.owner.notifyListeners(AccountEvent.THIRDPARTY_AUTH, 1);
	}
}
