/*
 * Runnable that calls the fragment's loadScreenshots; bindAppInfo posts it with a 100 ms delay.
 */
package unnamed;

class LoadScreenshotsTask implements Runnable {

	final AppDetailContentFragment fragment;

	LoadScreenshotsTask(AppDetailContentFragment appdetailcontentfragment) {
		fragment = appdetailcontentfragment;
	}

	@Override
	public void run() {
		fragment.loadScreenshots();
	}
}
