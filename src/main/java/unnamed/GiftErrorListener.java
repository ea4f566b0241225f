/*
 * Error callback for the gift request; failures are ignored and the gift view stays as it was.
 */
package unnamed;

class GiftErrorListener implements ErrorListener {

	final AppDetailContentFragment fragment;

	GiftErrorListener(AppDetailContentFragment appdetailcontentfragment) {
		fragment = appdetailcontentfragment;
	}

	@Override
	public void onError(RequestError requestError) {
	}

}
