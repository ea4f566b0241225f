package unnamed;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotRecomInfo;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomForceDetailActivity;

/**
 * Result of collecting the posting on the force-recommend detail screen. Only a success changes
 * the state: action 1 marks it collected, any other action unmarks it. The icon that carries
 * collect is the separate collect icon when the posting can be shared, else the right icon.
 */
public class ForceDetailCollectCallback implements CollectResultCallback {
	final ItemViewRecomForceDetailActivity detailActivity;

	public ForceDetailCollectCallback(ItemViewRecomForceDetailActivity activity) {
		this.detailActivity = activity;
	}

	@Override
	public void onCollectResult(int type, int action, String id, boolean success) {
		if (!success || detailActivity.isFinishing()) {
			return;
		}
		boolean collected = action == 1;
		CornFieldHotInfo hotInfo = ItemViewRecomForceDetailActivity.getHotInfo(detailActivity);
		if (hotInfo != null) {
			hotInfo.isCollected = collected;
		}
		CornFieldHotRecomInfo.PostingEntity posting = ItemViewRecomForceDetailActivity.getPosting(detailActivity);
		if (posting == null) {
			return;
		}
		posting.isCollected = collected;
		int icon = collected ? R.drawable.common_header_collect_selected : R.drawable.common_header_collect_normal;
		if (posting.shareUrl != null) {
			ItemViewRecomForceDetailActivity.getHeader(detailActivity).setCollectIcon(icon);
		} else {
			ItemViewRecomForceDetailActivity.getHeader(detailActivity).setRightIcon(icon);
		}
	}
}
