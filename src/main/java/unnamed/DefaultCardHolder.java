/*
 * A fallback card holder that inflates the empty card layout and binds nothing, so any
 * MainCardInfo, null included, leaves the view as inflated.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.MainCardInfo;

public class DefaultCardHolder extends MainCardItem {

	public DefaultCardHolder(Activity context, ViewGroup parent,
			int infoTemplate,String from) {
		super(context, parent, infoTemplate,from);
	}


	@Override
  public void bind(MainCardInfo info) {
	    
  }


	@Override
  protected int getLayoutRes() {
	  return R.layout.main_card_item_empty;
  }
}
