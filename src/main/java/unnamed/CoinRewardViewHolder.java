/*
 * Caches the child views of one coin reward row so that a recycled row does not have to look them
 * up again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CoinRewardViewHolder {

	ImageView avatar;
	TextView username;
	TextView dateView;
	TextView commentView;
	View bottomSpace;
	
}
