/*
 * Receives errors for the proxy request and does nothing with them.
 */
package unnamed;

class ProxyErrorCallback implements ErrorListener{
	final TradeHeaderFragment fragment;
	ProxyErrorCallback(TradeHeaderFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onError(RequestError response) {
		
	}

}
