/*
 * Keeps the hot fragment's collected flags in step with collect results. On a successful result of
 * type 4, it marks the first hot entry whose id matches as collected when state is 1, otherwise as
 * not collected.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;

class HotCollectListener implements CollectResultCallback {

    final CornFieldHotFragment owner;
    HotCollectListener(CornFieldHotFragment f){
        owner = f;
    }

    @Override
    public void onCollectResult(int type, int state, String id, boolean success) {
        if (success && type == 4) {
            for (CornFieldHotInfo info : owner.hotList) {
                if (StringUtils.isEqual(id, String.valueOf(info.id))) {
                    info.isCollected = state == 1;
                    return;
                }
            }
        }
    }
}
