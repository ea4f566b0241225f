/*
 * Click listener tied to ItemViewPkDetailActivity whose onClick() does nothing, so a tap on its
 * view has no effect.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.mitanor.cornassit.main.cornfield.hot.ItemViewPkDetailActivity;

public class PkDetailEmptyClickListener implements OnClickListener {

	final ItemViewPkDetailActivity detailActivity;
	
	public PkDetailEmptyClickListener(ItemViewPkDetailActivity mActivity){
		this.detailActivity = mActivity;
	}
	
	@Override
	public void onClick(View v) {
	}
	
}
