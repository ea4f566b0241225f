/*
 * Forwards PkChooseView choices to HotPkItemView.vote(): left uses type 1 and index "1", right 2
 * and "2"; a drag start stops the chooser animation.
 */
package unnamed;

class PkVoteListener implements
		PkChooseListener {
	final HotPkItemView owner;

	PkVoteListener(
			HotPkItemView view) {
		owner = view;
	}

	@Override
	public void onLeftSelected(int models) {
		owner.vote(owner.leftPkInfo, 1, "1");
	}

	@Override
	public void onRightSelected(int models) {
		owner.vote(owner.rightPkInfo, 2, "2");
	}

	@Override
	public void onDragStart() {
		owner.info.isClick = true;
		owner.chooseView.stopAnimation();
	}
}
