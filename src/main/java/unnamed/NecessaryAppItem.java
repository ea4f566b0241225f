/*
 * Pairs one app with its selection flag for the necessary-apps grid; each item starts selected.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;

public class NecessaryAppItem {
	public AppBaseInfo appInfo;
	public boolean selected;
	final NecessaryAppAdapter adapter;

	public NecessaryAppItem(NecessaryAppAdapter adapter) {
		this.adapter = adapter;
		selected = true;
	}

}
