/*
 * Notifies listeners of REGISTER with code -1 when the registration request fails.
 */
package unnamed;

class RegisterErrorCallback implements ErrorListener {
	
	final AccountManager owner;
	
	RegisterErrorCallback(AccountManager owner) {
		this.owner = owner;
	}
	

	@Override
	public void onError(RequestError error) {
		owner.notifyListeners(AccountEvent.REGISTER, -1);
	}
}
