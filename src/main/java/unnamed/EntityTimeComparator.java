/*
 * Orders system messages newest first by create time. MessageDbManager.queryAll sorts with it.
 */
package unnamed;

import com.mitanor.cornassit.main.data.dao.corn.SystemMessageEntity;

import java.util.Comparator;

public class EntityTimeComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareByCreateTime((SystemMessageEntity) o1, (SystemMessageEntity) o2);
	}

	/**
	 * 根据推送时间倒序排序
	 */
	public int compareByCreateTime(SystemMessageEntity e1, SystemMessageEntity e2) {
		// Negating the ascending compare reverses the order. For create times 200 and 100 it gives
		// -(1) = -1, so the 200 message comes first.
		return -Long.valueOf(e1.getCreateTime()).compareTo(e2.getCreateTime());
	}
}
