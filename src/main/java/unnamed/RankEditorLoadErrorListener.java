/*
 * Error callback for MustCardHolder's count request; it does nothing, so the counters keep their
 * current text.
 */
package unnamed;

class RankEditorLoadErrorListener implements ErrorListener{
	final MustCardHolder holder;
	RankEditorLoadErrorListener(MustCardHolder holder){
		this.holder = holder;
	}

	@Override
	public void onError(RequestError error) {
		
	}

}
