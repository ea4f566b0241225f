/*
 * Clears the manager's loading dialog reference on dismissal, so that showLoadingDialog can create
 * a new dialog.
 */
package unnamed;

class DismissListenerImpl implements DismissListener {
	final MessageManager manager;
	DismissListenerImpl(MessageManager manager) {
		this.manager = manager;
	}

	@Override
	public void onDismiss() {
		manager.loadingDialog = null;
	}
}
