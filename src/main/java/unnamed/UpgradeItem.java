/*
 * Per-app row state pairing the app info with whether its changelog is expanded.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;

class UpgradeItem
{
	public AppBaseInfo info;
	public boolean expanded = true;
}
