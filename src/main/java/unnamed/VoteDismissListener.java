/*
 * Sets the fragment's progressDialog to null on dismiss, so HotVoteFragment.showProgress can
 * create a new dialog.
 */
package unnamed;

class VoteDismissListener implements DismissListener {

	final HotVoteFragment outer;
	VoteDismissListener(HotVoteFragment owner) {
		outer = owner;
	}

	@Override
	public void onDismiss() {
		outer.progressDialog = null;
	}
	
}
