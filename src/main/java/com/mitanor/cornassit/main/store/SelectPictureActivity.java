/*
 * Shows a grid of photos for the user to pick from, with the selection capped by the launching
 * intent's "maxcount" extra. onCreate parses that cap before initViews builds the grid, sets its
 * adapter to selection mode, wires a shared scroll helper between the image loader and the grid,
 * and starts a photo scan that reports through loadCallback. Each selection change from the
 * adapter replaces the pictures list. The static accessors expose the adapter, that list and the
 * selected paths to code outside the class.
 */
package com.mitanor.cornassit.main.store;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;

import com.mitanor.cornassit.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CompositeScrollListener;
import unnamed.ImageLoader;
import unnamed.Photo;
import unnamed.PhotoGridAdapter;
import unnamed.PhotoListCallback;
import unnamed.PhotoScanner;
import unnamed.SelectionListener;
import unnamed.SelectPictureListener;
import unnamed.SendPictureClickListener;

public class SelectPictureActivity extends Activity implements SelectionListener, AbsListView.OnScrollListener {
	private ArrayList<Photo> pictures;
	private ArrayList<String> selectedPaths;
	private PhotoScanner pictureLoader;
	private ImageLoader imageLoader;
	private PhotoGridAdapter adapter;
	private Button sendButton;
	/**
	 * Created with the activity, so it exists when initViews registers it with the image loader
	 * and the grid, and when onDestroy clears it.
	 */
	private CompositeScrollListener scrollHelper = new CompositeScrollListener();
	private int maxCount = 0;

	private ArrayList<Photo> items;
	private GridView photoGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_gridview);
		Bundle bun = getIntent().getExtras();
		String maxStr = bun.getString("maxcount");
		// A missing extra gives a cap of 0, and "9" gives 9; non-numeric text makes parseInt
		// throw.
		maxCount = (maxStr == null) ? 0 : Integer.parseInt(maxStr);
		Log.i("xy", "---->  maxcount 22 " + maxCount + " maxcount 33 " + bun.getString("maxcount"));
		initViews();
	}

	private void initViews() {
		pictureLoader = new PhotoScanner(this);

		sendButton = (Button) findViewById(R.id.btnSend);
		sendButton.setOnClickListener(sendClickListener);
		selectedPaths = new ArrayList<String>();
		pictures = new ArrayList<Photo>();
		photoGrid = (GridView) findViewById(R.id.gv_photos_ar);
		photoGrid.setVelocityScale(0.8F);

		imageLoader = ImageLoader.getInstance();
		imageLoader.registerScrollHelper(scrollHelper);

		// init grid view
		items = new ArrayList<Photo>();
		// Despite the variable's name, this is the screen width in pixels, and it is what the
		// adapter receives.
		int options = getResources().getDisplayMetrics().widthPixels;
		adapter = new PhotoGridAdapter(this, items, options, this, imageLoader);
		adapter.setSelectionMode(true);
		// Relies on onCreate having parsed maxCount before calling initViews.
		adapter.setMaxSelection(maxCount);
		photoGrid.setAdapter(adapter);
		photoGrid.setOnScrollListener(scrollHelper);
		scrollHelper.addListener(this);

		loadPictures();
	}

	private void loadPictures() {
		pictureLoader.loadPhotos(loadCallback);
	}

	/**
	 * These static accessors take the activity as an argument and expose its private fields to
	 * code outside the class.
	 */
	public static PhotoGridAdapter getAdapter(SelectPictureActivity a) {
		return a.adapter;
	}

	public static ArrayList<Photo> getPictures(SelectPictureActivity a) {
		return a.pictures;
	}

	public static ArrayList getSelectedPaths(SelectPictureActivity a) {
		return a.selectedPaths;
	}

	/**
	 * Field initializers run during construction, before onCreate, so this listener and
	 * loadCallback are ready when initViews and loadPictures use them.
	 */
	private View.OnClickListener sendClickListener = new SendPictureClickListener(this);

	public PhotoListCallback loadCallback = new SelectPictureListener(this);

	@Override
	public void onPhotoSelected(Photo media, boolean selected) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (scrollHelper != null) {
			// Drops the listeners added in initViews, including this activity.
			scrollHelper.clearListeners();
		}
	}

	@Override
	public void onSelectionChanged(List<Photo> selection) {
		// The list is rebuilt from each report rather than updated in place; a null selection
		// leaves it empty.
		pictures.clear();
		if (selection != null) {
			pictures.addAll(selection);
		}
	}

}
