/*
 * A static slot for the one open collected-article list, which is told an article's new collected
 * state.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;

/**
 * 收藏的文章列表：打开中的列表登记为 instance（没有时为 null），
 * 文章或专题在别处被收藏、取消收藏后由此同步。
 */
public abstract class CollectionManager {

	public static CollectionManager instance;

	public abstract void setCollected(CornFieldInfo info, boolean collected);
}
