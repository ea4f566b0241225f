/*
 * Holds at most one static observer, which is told a hot post and its new collected state.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;

/**
 * 玉米地热门帖子的收藏状态观察者：登记为 observer（没有时为 null），
 * 帖子在详情页被收藏、取消收藏后由此同步。
 */
public abstract class CollectObserver {

	public static CollectObserver observer;

	public abstract void onCollectChanged(CornFieldHotInfo info, boolean collected);
}
