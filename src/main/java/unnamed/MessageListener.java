/*
 * Receives each message saved into the one conversation it is registered for in MessageDao.
 */
package unnamed;

public interface MessageListener {
	 public void onMessage(SortableItem item);

}
