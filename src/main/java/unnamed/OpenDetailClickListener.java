/*
 * Opens a trade or proxy item's detail page in StoreActivity when tapped, using the store home URL
 * followed by the item's detail path, and records the click first.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.data.GameTradeOrProxyInfo;
import com.mitanor.cornassit.main.store.StoreActivity;
import com.mitanor.cornassit.main.store.StoreFragment;

class OpenDetailClickListener implements View.OnClickListener {

    final TradeHeaderFragment host;

    private final GameTradeOrProxyInfo info;

    OpenDetailClickListener(TradeHeaderFragment host, GameTradeOrProxyInfo info) {
        this.host = host;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // An empty detailUrl makes the tap do nothing, not even record the click.
        if (!StringUtils.isEmpty(info.detailUrl)) {
            // 统计点击
            AnalyticsManager.getInstance().recordClick("", info.detailUrl);
            // 打开
            Intent intent = new Intent(host.getActivity(), StoreActivity.class);
            // The two parts are joined as they are, with nothing added between them.
            intent.putExtra("extra_url", StoreFragment.getHomeUrl() + info
                    .detailUrl);
            host.startActivity(intent);
        }
    }

}
