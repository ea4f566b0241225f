/*
 * Converts between CornFieldInfo view objects and stored CornFieldInfoEntity rows through
 * CornFieldDbManager. loadAll copies each row's fields into a new CornFieldInfo and sorts the list
 * by CornFieldInfo's natural order. saveAll prepares each item with beforeStore and hands the same
 * list to the database manager, which accepts it because CornFieldInfo is passed where entities
 * are expected.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;
import com.mitanor.cornassit.main.data.dao.cornfield.CornFieldInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CornFieldRepository {
	
	private static CornFieldRepository instance = null;
	
	public static CornFieldRepository getInstance() {
		if (instance == null) {
			instance = new CornFieldRepository();
		}
		return instance;
	}

	
	private CornFieldRepository() {
	}
	
	public List<CornFieldInfo> loadAll() {
		List<CornFieldInfo> infoList = null;
		// Returns null, not an empty list, when the table is empty or the query fails.
		List<CornFieldInfoEntity> entities = CornFieldDbManager.getInstance().loadAll();
		if (entities!=null && entities.size() > 0) {
			infoList = new ArrayList<>();
			for (CornFieldInfoEntity entity : entities) {
				CornFieldInfo info = new CornFieldInfo();
				info.setItemId(entity.getItemId());
				info.setTitle(entity.getTitle());
				info.setFrom(entity.getFrom());
				info.setRelateType(entity.getRelateType());
				info.setRelateName(entity.getRelateName());
				info.setDisplayType(entity.getDisplayType());
				info.setHasVideo(entity.getHasVideo());
				info.setTagName(entity.getTagName());
				info.setCoverUrlJson(entity.getCoverUrlJson());
				info.setAddition(entity.getAddition());
				info.setInsertTime(entity.getInsertTime());
				infoList.add(info);
			}
			
			Collections.sort(infoList);
		}
		return infoList;
	}
	
	public void saveAll(List<CornFieldInfo> infoList) {
		if (infoList!=null && infoList.size() > 0) {
			for (CornFieldInfo info : infoList) {
				// Every item is prepared by beforeStore before the whole list is inserted in one
				// transaction.
				info.beforeStore();
				
				if (info.getRelateType().intValue() != 0) {
					
				}
			}
			CornFieldDbManager.getInstance().saveAll(infoList);
		}
	}
	
	public void clear() {
		CornFieldDbManager.getInstance().clear();
	}
}
