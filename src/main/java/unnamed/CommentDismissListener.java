/*
 * Clears the controller's progressDialog field when the dialog is dismissed, so
 * CommentController.showProgress can create a new one.
 */
package unnamed;

class CommentDismissListener implements DismissListener {

	final CommentController outer;
	
	CommentDismissListener(CommentController owner) {
		outer = owner;
	}

	@Override
	public void onDismiss() {
		outer.progressDialog = null;
	}

}
