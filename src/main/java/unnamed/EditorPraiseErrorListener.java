/*
 * Error callback for an article praise request; it does nothing, so the optimistic count and the
 * blocked state remain.
 */
package unnamed;

class EditorPraiseErrorListener implements ErrorListener {
	final TopicCardHolder holder;
	EditorPraiseErrorListener(TopicCardHolder holder){
		this.holder = holder;
	}
	@Override
	public void onError(RequestError error) {
		
	}

}
