/*
 * Callback for a posting result. Subclasses must implement onSuccess, while the package-private
 * onError ignores the exception unless a subclass overrides it.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotRecomInfo;

public abstract class PostingCallback {

	public abstract void onSuccess(CornFieldHotRecomInfo.PostingEntity data);

	void onError(Exception the) {
	}

}
