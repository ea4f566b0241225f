/*
 * Receives errors for the trade request and ignores them, leaving the header unchanged.
 */
package unnamed;

class TradeErrorCallback  implements ErrorListener{

	final TradeHeaderFragment fragment;
	TradeErrorCallback(TradeHeaderFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onError(RequestError response) {
		
	}

}
