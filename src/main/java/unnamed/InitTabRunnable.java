/*
 * When run, takes the app info and the content fragment from the activity and binds the info to
 * that fragment.
 */
package unnamed;

import com.mitanor.cornassit.main.appdetail.AppDetailActivity;

/**
 * 详情数据到达后，把应用信息交给详情Tab显示（描述、标签、截图、礼包、猜你喜欢）。
 */
public class InitTabRunnable implements Runnable {

	final AppDetailActivity activity;

	public InitTabRunnable(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppDetailActivity.getContentFragment(activity).bindAppInfo(AppDetailActivity.getAppInfo(activity));
	}
}
