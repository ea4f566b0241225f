package unnamed;

import android.app.Activity;
import android.widget.ImageView;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.AdInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles the popup index reply. The first ad of the list opens as a window popup once its image
 * has loaded; after it has been shown once (key_last_popup_id) it only stays as the small ad image.
 */
class PopupResponseCallback implements ResponseListener<JSONObject> {
    final PopupAdManager manager;
    final Activity activity;
    final ImageView imgView;

    PopupResponseCallback(PopupAdManager manager, Activity activity, ImageView imgView) {
        this.manager = manager;
        this.activity = activity;
        this.imgView = imgView;
    }

    @Override
    public void onResponse(JSONObject response) {
        List<AdInfo> adList = PopupAdManager.access$2500(this.manager, response);
        if (adList == null || adList.isEmpty())
            return;

        AdInfo adInfo = adList.get(0);
        String lastId = CornApplication.getInstance().getPreferences().getString("key_last_popup_id", null);
        if (adInfo.getId() != null && adInfo.getId().equals(lastId)) {
            if (this.imgView != null)
                this.manager.showImage(this.activity, adInfo, this.imgView);
        } else {
            this.manager.loadImage(this.activity, adInfo);
        }
    }
}
