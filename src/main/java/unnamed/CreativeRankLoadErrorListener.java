/*
 * Error callback for BeautyCardHolder's count request; it does nothing, so the counters keep their
 * current text.
 */
package unnamed;

class CreativeRankLoadErrorListener implements ErrorListener{
	final BeautyCardHolder holder;
	CreativeRankLoadErrorListener(BeautyCardHolder holder){
		this.holder = holder;
	}

	@Override
	public void onError(RequestError error) {
		
	}

}
