/*
 * Error callback for TopicCardHolder's comment-count request; failures are ignored.
 */
package unnamed;

class EditorCountErrorListener implements ErrorListener{

	final TopicCardHolder holder;
	EditorCountErrorListener(TopicCardHolder holder){
		this.holder = holder;
	}
	@Override
	public void onError(RequestError error) {
	}
	
}
