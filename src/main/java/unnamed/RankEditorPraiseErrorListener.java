/*
 * Error callback for an editor-card praise request; it does nothing, so the optimistic count and
 * the blocked state remain.
 */
package unnamed;

class RankEditorPraiseErrorListener implements ErrorListener {
	final MustCardHolder holder;
	RankEditorPraiseErrorListener(MustCardHolder holder){
		this.holder = holder;
	}
	@Override
	public void onError(RequestError error) {
		
	}

}
