/*
 * Lets the user pick an app, write a recommendation text, and publish it as a type "1" post.
 * Tapping the header or the add button opens AddSearchActivity for a result. onActivityResult
 * stores the chosen app and switches the header to show it, and the delete button reverses that.
 * submit checks the input, then release builds the URL with CornfieldUrls.userAddPostUrl and
 * queues a JsonRequest while a progress dialog is shown. ReleaseResponseListener or
 * ReleaseErrorListener closes the dialog, and RecommendDismissListener then clears the field.
 */
package unnamed;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.cornfield.hot.AddSearchActivity;

public class RecommendFragment2 extends BaseFragment implements View.OnClickListener {

    private EditText contentEdit;
    /**
     * Package-private so RecommendDismissListener can set it to null. A null value means no dialog
     * is open.
     */
    ProgressDialogHelper progressDialog;
    private Context context;
    private Button addButton;
    private Button deleteButton;
    private TextView titleText;
    private ImageView iconView;
    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;
    private AppBaseInfo appInfo;
    private View topLayout;
    /**
     * Set only by loadData, which fetches nothing.
     */
    private boolean loaded = false;
    /**
     * Made once per fragment and attached to every dialog that showProgress creates.
     */
    private DismissListener dismissListener = new RecommendDismissListener(this);

    public RecommendFragment2() {
        super("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_recommend, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Runs from onActivityCreated, after onCreateView has inflated the layout, so getView()
     * returns that view here. The click handlers and onActivityResult depend on these fields being
     * set.
     */
    private void initViews() {
        View view = getView();
        this.context = getActivity();
        this.contentEdit = (EditText) view.findViewById(R.id.et_content);

        this.addButton = (Button) view.findViewById(R.id.btnAdd);
        this.addButton.setOnClickListener(this);

        this.deleteButton = (Button) view.findViewById(R.id.btnDelete);
        this.deleteButton.setOnClickListener(this);

        this.titleText = (TextView) view.findViewById(R.id.tv_title);

        this.iconView = (ImageView) view.findViewById(R.id.iv_icon);

        this.topLayout = view.findViewById(R.id.layout_top);
        this.topLayout.setOnClickListener(this);

        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = this.imageLoader.getDefaultOptions();
    }

    @Override
    public void loadData() {
        this.loaded = true;
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Checks in order that an app has been chosen, then that the trimmed text is non-empty and at
     * least 20 characters long. For example, 19 characters after trimming shows the hint toast and
     * sends nothing.
     */
    public void submit() {
        if (this.appInfo == null) {
            AppUtil.showToast(R.string.cornfield_hot_recommend_add_app_please);
        } else {
            String text = this.contentEdit.getText().toString().trim();
            if (StringUtils.isEmpty(text)) {
                AppUtil.showToast(R.string.cornfield_hot_recommend_assess_empty);
                return;
            }
            if (text.length() < 20) {
                AppUtil.showToast(R.string.cornfield_hot_recommend_et_toast_hint);
                return;
            }
            release(text);
        }
    }

    /**
     * Sends nothing, and shows no toast or dialog, unless ensureLogin returns true, the URL is
     * non-empty, and the network is available. Passing null for the second app and the hour is
     * accepted by userAddPostUrl for type "1".
     */
    private void release(String content) {
        if (AccountManager.getHandler().ensureLogin(getActivity())) {
            String url = CornfieldUrls.userAddPostUrl("1", content, this.appInfo, null, null);
            if (!StringUtils.isEmpty(url) && NetworkUtils.isNetworkAvailable(CornApplication.getInstance())) {
                showProgress();
                JsonRequest request = new JsonRequest(url, null, new ReleaseResponseListener(this), new ReleaseErrorListener(this));
                RequestQueue.getInstance().add(request);
            }
        }
    }

    /**
     * Opens a dialog only when none exists, so a second submit while one is showing does not stack
     * another dialog.
     */
    private void showProgress() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialogHelper(this.context);
            this.progressDialog.setListener(this.dismissListener);
            this.progressDialog.show();
            return;
        }
    }

    /**
     * Does not clear progressDialog itself; that happens in RecommendDismissListener.onDismiss.
     */
    final void dismissProgress() {
        if (this.progressDialog != null)
            this.progressDialog.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used in onClick. SearchItemClickListener sets
        // Activity.RESULT_OK together with "extra_app".
        if (((requestCode == 100) && (resultCode == Activity.RESULT_OK)) && (data != null)) {
            this.appInfo = (AppBaseInfo) data.getSerializableExtra("extra_app");
            if (this.appInfo != null) {
                this.iconView.setVisibility(View.VISIBLE);
                this.imageLoader.displayImage(this.appInfo.getIconUrl(), this.iconView, this.displayOptions, null);
                String name = this.appInfo.getName();
                this.titleText.setText(name == null ? "" : name);
                this.deleteButton.setVisibility(View.VISIBLE);
                this.addButton.setVisibility(View.GONE);
                // When an app is shown the header gets weight 0.42 against 0.58 for the text
                // field, compared with 0.3 and 0.7 when no app is chosen.
                applyWeights(0.42F, 0.58F);
                this.titleText.setPadding(20, 0, 0, 0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_top:
            case R.id.btnAdd:
                AnalyticsManager.getInstance().recordClick("btnAdd", "");
                // Request code 100 must match the check in onActivityResult, or the picked app is
                // never stored.
                startActivityForResult(new Intent(this.context, AddSearchActivity.class), 100);
                return;

            case R.id.btnDelete:
                AnalyticsManager.getInstance().recordClick("btnDelete", "");
                this.iconView.setVisibility(View.GONE);
                this.deleteButton.setVisibility(View.GONE);
                this.addButton.setVisibility(View.VISIBLE);
                this.titleText.setText(R.string.cornfield_hot_add_app);
                // Clearing appInfo makes submit ask for an app again.
                this.appInfo = null;
                applyWeights(0.3F, 0.7F);
                this.titleText.setPadding(0, 0, 0, 0);
                return;
        }
    }

    // splits the vertical space between the app header and the text field
    private void applyWeights(float topWeight, float contentWeight) {
        // A height of 0 with a weight lets the parent LinearLayout split its height by weight, so
        // 0.42 and 0.58 give the header 42% of the height. A width of -1 is MATCH_PARENT.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.topLayout.getLayoutParams();
        params.weight = topWeight;
        params.height = 0;
        params.width = -1;
        this.topLayout.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) this.contentEdit.getLayoutParams();
        params.height = 0;
        params.weight = contentWeight;
        params.width = -1;
        this.contentEdit.setLayoutParams(params);
    }

}
