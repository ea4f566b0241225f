/*
 * Receives the three category lists parsed by CategoryLoader, any of which may be null, or a
 * failure.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.CategoryInfo;
import com.mitanor.cornassit.main.app.data.CategoryModuleInfo;

import java.util.List;

public interface CategoryLoadCallback {
	void onCategoriesLoaded(List<CategoryModuleInfo> modules, List<CategoryInfo> games,List<CategoryInfo> apps);

	void onLoadFailed();
}
