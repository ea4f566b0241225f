/*
 * Callback receiving a promotion title and its ad list, which may be null.
 */
package unnamed;

import com.mitanor.cornassit.main.data.AdInfo;

import java.util.List;

public abstract interface PromotionListener {
    public abstract void onLoaded(String title, List<AdInfo> dataList);
}
