/*
 * Stands between callers and MessageDbManager. Reads go straight to the database, and each added
 * message is stored and then announced to the registered MessageChangeListener objects. The lazily
 * created singleton holds the listener list, and listeners stay registered until removeListener is
 * called.
 */
package unnamed;

import com.mitanor.cornassit.main.data.dao.corn.SystemMessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageManager2 {

	private static MessageManager2 instance = null;

	private List<MessageChangeListener> listeners = new ArrayList<MessageChangeListener>();

	private MessageDbManager dbManager;

	private MessageManager2() {
		dbManager = MessageDbManager.getInstance();
	}

	public static MessageManager2 getInstance() {
		if (instance == null) {
			instance = new MessageManager2();
		}
		return instance;
	}

	public List<SystemMessageEntity> getAllMessages() {
		return dbManager.queryAll();
	}

	public SystemMessageEntity getLatestMessage() {
		List<SystemMessageEntity> entities = getAllMessages();
		// Relies on queryAll's newest-first sort, so index 0 is the latest message; returns null
		// when the list is null or empty.
		return entities == null || entities.size() == 0 ? null : entities.get(0);
	}

	public void addMessage(SystemMessageEntity entity) {
		dbManager.insertEntity(entity);
		// Listeners are notified even when insertEntity swallowed a failure, because insertEntity
		// reports nothing.
		notifyListeners();
	}

	private void notifyListeners() {
		// The loop walks the live ArrayList, so onChanged must not add or remove listeners.
		for (MessageChangeListener l : listeners) {
			l.onChanged();
		}
	}

	public void addListener(MessageChangeListener l) {
		// Null and duplicate registrations are ignored, so each listener is called at most once
		// per change.
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(MessageChangeListener l) {
		if (l != null) {
			listeners.remove(l);
		}
	}

}
