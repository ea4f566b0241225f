/*
 * Error callback for TopicCardHolder's article data request; failures are ignored.
 */
package unnamed;

class EditorLoadErrorListener implements ErrorListener{
	final TopicCardHolder holder;
	EditorLoadErrorListener(TopicCardHolder holder){
		this.holder = holder;
	}

	@Override
	public void onError(RequestError error) {
		
	}

}
