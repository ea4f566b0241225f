/*
 * Error callback for the suggestion request; failures are ignored and the suggestion section stays
 * hidden.
 */
package unnamed;

class GuessErrorListener implements ErrorListener {

	final AppDetailContentFragment fragment;

	GuessErrorListener(AppDetailContentFragment appdetailcontentfragment) {
		fragment = appdetailcontentfragment;
	}

	@Override
	public void onError(RequestError requestError) {
	}

}
