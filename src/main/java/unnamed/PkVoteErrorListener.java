/*
 * Receives failed vote requests from HotPkItemView.submitVote() and leaves the card, including the
 * locally added vote, unchanged.
 */
package unnamed;

class PkVoteErrorListener implements ErrorListener {

	final HotPkItemView owner;
	
	PkVoteErrorListener(HotPkItemView view){
		owner = view;
	}
	
	@Override
	public void onError(RequestError error) {
	}
}
