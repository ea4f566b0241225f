/*
 * Passes each call, with its arguments unchanged, to the StoreWebFragment given to the
 * constructor, which does the actual work. It keeps no state other than that fragment.
 */
package com.mitanor.cornassit.main.store.data;

import unnamed.StoreWebFragment;

public class StoreWebInterface {

	private StoreWebFragment mFragment;

	/**
	 * The fragment must not be null, because every method calls it directly.
	 */
	public StoreWebInterface(StoreWebFragment fragment) {
		mFragment = fragment;
	}

	public void closeUi() {
		mFragment.closeUi();
	}

	public void getUserInfo() {
		mFragment.getUserInfo();
	}

	public void uploadScreenshot(String path) {
		mFragment.uploadScreenshot(path);
	}

	public void sendBack(String url) {
		mFragment.sendBack(url);
	}

	public void sendTitle(String title) {
		mFragment.sendTitle(title);
	}

	public void startChat(String address, String type, String info) {
		mFragment.startChat(address, type, info);
	}

}
