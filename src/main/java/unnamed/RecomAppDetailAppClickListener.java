/*
 * Opens the app detail screen, launched from ItemViewRecomAppDetailActivity, for the app given at
 * construction. The app is fixed per listener, so a different app needs a new listener.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomAppDetailActivity;

public class RecomAppDetailAppClickListener implements OnClickListener {

	final ItemViewRecomAppDetailActivity detailActivity;
	
	private final AppBaseInfo appInfo;
	public RecomAppDetailAppClickListener(ItemViewRecomAppDetailActivity mActivity,AppBaseInfo mInfo){
		this.detailActivity = mActivity;
		this.appInfo = mInfo;
	}
	
	@Override
	public void onClick(View v) {
		ActivityLauncher.startAppDetail(detailActivity, appInfo, null,
				null);
	}
}
