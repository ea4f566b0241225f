/*
 * A screen for creating a vote between two apps. Each slot is filled from AddSearchActivity: the
 * left slot uses request code 100 and the right slot uses 200, and the chosen AppBaseInfo comes
 * back in onActivityResult. submitVote checks the title and both slots, then postVote checks login
 * and the network and sends the request. ReleaseSuccessCallback or ReleaseErrorCallback closes the
 * progress dialog. TimeRadioListener writes timeSpan, which is sent with the vote.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.cornfield.hot.AddSearchActivity;

@SuppressLint("CutPasteId")
public class HotVoteFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * All view fields are set in initViews, which runs from onActivityCreated. They must not be
	 * used before then.
	 */
	private EditText titleInput;
	private RadioGroup timeGroup;
	
	private View leftAddLayout, leftIconLayout;
	private Button leftDeleteButton, leftAddButton;
	private ImageView leftIcon;
	
	private View rightAddLayout, rightIconLayout;
	private Button rightDeleteButton, rightAddButton;
	private ImageView rightIcon;

	private Context context;
	
	private TextView mTvFirst, mTvSecond;
	
	private ImageLoader imageLoader;
	private DisplayOptions imageOptions;

	ProgressDialogHelper progressDialog;
	
	/**
	 * Set only by loadData and reported by isLoaded.
	 */
	private boolean ready = false;

	/**
	 * Not null only while a slot shows a chosen app. The delete buttons reset them to null.
	 */
	private AppBaseInfo mFirstAppInfo, mSecondAppInfo;
	/**
	 * The start value matches rb_twelve, which initViews checks before it sets the listener, so
	 * the initial check does not have to fire TimeRadioListener.
	 */
	String timeSpan = "12";
	
	//----------- Lifecycle callbacks -----------//
	
	public HotVoteFragment() {
		super("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hot_vote, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	private void initViews() {
		final View baseView = getView();
		context = getActivity();
		
		titleInput = (EditText) baseView.findViewById(R.id.et_title);
		
		timeGroup = (RadioGroup) baseView.findViewById(R.id.rg_time);
		// The check comes before the listener is attached, so this call does not reach
		// TimeRadioListener.
		timeGroup.check(R.id.rb_twelve);
		timeGroup.setOnCheckedChangeListener(timeChangeListener);
		
		// Tapping a whole slot layout opens the same app picker as that slot's add button.
		baseView.findViewById(R.id.layout_left).setOnClickListener(this);
		baseView.findViewById(R.id.layout_right).setOnClickListener(this);
		
		mTvFirst = (TextView) baseView.findViewById(R.id.tv_first);
		mTvSecond = (TextView) baseView.findViewById(R.id.tv_second);
		
		leftAddLayout = baseView.findViewById(R.id.layout_add_fir);
		leftIconLayout = baseView.findViewById(R.id.layout_icon_fir);
		leftIcon = (ImageView) baseView.findViewById(R.id.iv_icon_fir);
		
		leftDeleteButton = (Button) baseView.findViewById(R.id.btnDeleteLeft);
		leftDeleteButton.setOnClickListener(this);
		leftAddButton = (Button) baseView.findViewById(R.id.btnAddLeft);
		leftAddButton.setOnClickListener(this);
		
		rightAddLayout = baseView.findViewById(R.id.layout_add_sec);
		rightIconLayout = baseView.findViewById(R.id.layout_icon_sec);
		rightIcon = (ImageView) baseView.findViewById(R.id.iv_icon_sec);
		
		rightDeleteButton = (Button) baseView.findViewById(R.id.btnDeleteRight);
		rightDeleteButton.setOnClickListener(this);
		rightAddButton = (Button) baseView.findViewById(R.id.btnAddRight);
		rightAddButton.setOnClickListener(this);
		
		imageLoader = ImageLoader.getInstance();
		imageOptions = imageLoader.getDefaultOptions();
	}
	
	private DismissListener dismissListener = new VoteDismissListener(this);
	
	@Override
	public void loadData() {
		ready = true;
	}
	
	@Override
	public boolean isLoaded() {
		return ready;
	}

	public void submitVote() {
		// The title is trimmed first, so a title of only whitespace shows the empty title toast.
		final EditText titleInput = this.titleInput;
		String title = titleInput.getText().toString().trim();
		if (StringUtils.isEmpty(title)) {
			AppUtil.showToast(R.string.cornfield_hot_vote_title_empty);
			return;
		}
		
		AppBaseInfo first = mFirstAppInfo, second = mSecondAppInfo;
		if (first == null || second == null) {
			AppUtil.showToast(R.string.cornfield_hot_add_app_please);
			return;
		}
		
		postVote(title);
	}

	private void postVote(String title) {
		AccountManager am = AccountManager.getHandler();
		// If the user is not logged in, the method returns without any message of its own.
		if (!am.ensureLogin(getActivity())) {
			return;
		}
		
		final String voteId = "2";
		String url = CornfieldUrls.userAddPostUrl(voteId, title, mFirstAppInfo, mSecondAppInfo, timeSpan);
		// Without a network the vote is dropped with no toast and no dialog.
		if (StringUtils.isEmpty(url) || !NetworkUtils.isNetworkAvailable(CornApplication.getInstance())) {
			return;
		}
		
		showProgress();
		JsonRequest req = new JsonRequest(url, null, 
				new ReleaseSuccessCallback(this),
				new ReleaseErrorCallback(this));
		RequestQueue queue = RequestQueue.getInstance();
		queue.add(req);
	}
	
	private void showProgress() {
		// Only one dialog exists at a time. VoteDismissListener resets the field so a later post
		// can show a new dialog.
		if (progressDialog == null) {
			progressDialog = new ProgressDialogHelper(context);
			progressDialog.setListener(dismissListener);
			progressDialog.show();
		}
	}
	
	final void dismissProgress() {
		ProgressDialogHelper dialog = progressDialog;
		if (dialog != null) {
			dialog.cancel();
		}
	}

	//-----------  implement Callbacks -----------//
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			AppBaseInfo info = (AppBaseInfo) data.getSerializableExtra("extra_app");
			if (info != null) {
				// A pick that matches either slot is rejected, even when it would replace that
				// same slot. Picking the left app again for the left slot also shows the same app
				// toast.
				if (mFirstAppInfo != null) {
					if (StringUtils.isEqual(mFirstAppInfo.getPackageName(), info.getPackageName())) {
						AppUtil.showToast(R.string.cornfield_hot_vote_same_app);	// same app
						return;
					}
				}
				if (mSecondAppInfo != null) {
					if (StringUtils.isEqual(mSecondAppInfo.getPackageName(), info.getPackageName())) {
						AppUtil.showToast(R.string.cornfield_hot_vote_same_app);	// same app
						return;
					}
				}
				final String name;
				// The request code picks the slot: 100 is left and 200 is right. Any other code is
				// ignored once the duplicate checks have passed.
				if (requestCode == 100) {
					showSelectedApp(leftAddLayout, leftDeleteButton, leftIconLayout,
							info, leftIcon);
					name = info.getName();
					mTvFirst.setText(name == null ? "" : name);
					mFirstAppInfo = info;
				} else if (requestCode == 200){
					showSelectedApp(rightAddLayout, rightDeleteButton, rightIconLayout,
							info, rightIcon);
					name = info.getName();
					mTvSecond.setText(name == null ? "" : name);
					mSecondAppInfo = info;
				}
			}
		}
	}

	private void showSelectedApp(View addLayout, View deleteButton,
			View iconLayout, AppBaseInfo info, ImageView icon) {
		// Hides the add prompt and shows the delete button and the app icon for the filled slot.
		addLayout.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
		iconLayout.setVisibility(View.VISIBLE);
		String iconUrl = info.getIconUrl();
		imageLoader.displayImage(iconUrl, icon, imageOptions, null);
	}

	@Override
	public void onClick(View v) {
		final Context context = this.context;
		switch (v.getId()) {
			case R.id.layout_left:
			case R.id.btnAddLeft:
				AnalyticsManager.getInstance().recordClick("btnAddLeft", "");
				startActivityForResult(new Intent(context, AddSearchActivity.class), 100);
				break;
			case R.id.layout_right:
			case R.id.btnAddRight:
				AnalyticsManager.getInstance().recordClick("btnAddRight", "");
				startActivityForResult(new Intent(context, AddSearchActivity.class), 200);
				break;
			case R.id.btnDeleteLeft:
				AnalyticsManager.getInstance().recordClick("btnDeleteLeft", "");
				mTvFirst.setText(R.string.cornfield_hot_vote_first_options);
				resetSlot(leftAddLayout, leftDeleteButton, leftIconLayout);
		        mFirstAppInfo = null;
				break;
			case R.id.btnDeleteRight:
				AnalyticsManager.getInstance().recordClick("btnDeleteRight", "");
				mTvSecond.setText(R.string.cornfield_hot_vote_second_options);
				resetSlot(rightAddLayout, rightDeleteButton, rightIconLayout);
				mSecondAppInfo = null;
				break;
		}
	}

	/**
	 * Undoes showSelectedApp: the add prompt is shown again and the delete button and icon are
	 * hidden.
	 */
	private void resetSlot(View addLayout, View deleteButton, View iconLayout) {
		addLayout.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		iconLayout.setVisibility(View.GONE);
	}
	
	private RadioGroup.OnCheckedChangeListener timeChangeListener = new TimeRadioListener(this);
}
