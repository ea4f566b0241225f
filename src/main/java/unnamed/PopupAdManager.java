/*
 * Singleton driving the popup ad. showPopup queues a request for the popup index with
 * PopupResponseCallback and PopupErrorCallback bound to this manager. The other members are the
 * steps around that request: parseAdList turns a response into AdInfo objects, loadImage preloads
 * an ad image and showImage displays one with click handling, and saveLastPopupId records the id
 * in preferences. A static Bitmap slot holds a cached image shared across the class.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.AdInfo;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class PopupAdManager {
    private static PopupAdManager instance;
    private static Bitmap cachedBitmap;

    /**
     * Created lazily on the first call, with no locking.
     */
    public static PopupAdManager getInstance() {
        if (instance == null)
            instance = new PopupAdManager();

        return instance;
    }

    private PopupAdManager() {
    }

    public void showPopup(Activity activity, ImageView imgView) {
        JsonRequest request = new JsonRequest(UrlBuilder.getPopupIndexUrl(), null, new PopupResponseCallback(this, activity, imgView), new PopupErrorCallback(this));
        RequestQueue.getInstance().add(request);
    }

    public void saveLastPopupId(AdInfo adInfo) {
        SharedPreferences pref = CornApplication.getInstance().getPreferences();
        // Stored under key_last_popup_id; commit writes synchronously.
        pref.edit().putString("key_last_popup_id", adInfo.getId()).commit();
    }

    /**
     * Static pass-through so classes in the package can reach the private parser.
     */
    static List access$2500(PopupAdManager manager, JSONObject response) {
        return manager.parseAdList(response);
    }

    private List<AdInfo> parseAdList(JSONObject response) {
        // Returns null for a null response, or when Data, its list string or the Gson parse fails;
        // the exception is printed, not rethrown.
        List<AdInfo> result = null;
        if (response == null)
            return result;

        try {
            JSONObject data = response.getJSONObject("Data");
            String listStr = data.getString("list");
            Gson gson = new Gson();
            result = gson.fromJson(listStr, new PopupAdTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void loadImage(Activity activity, AdInfo adInfo) {
        // Passes 0 for width and height and hands the result to PopupLoadListener together with
        // the activity and ad.
        ImageLoader.getInstance().loadImage(adInfo.getImgUrl(), 0, 0, new PopupLoadListener(this, activity, adInfo));
    }

    public void showImage(Activity activity, AdInfo adInfo, ImageView imgView) {
        // The view is made visible before the image arrives; PopupImageListener receives the load
        // outcome and clicks go to PopupClickListener with the ad.
        imgView.setVisibility(View.VISIBLE);
        String imgUrl = adInfo.getImgUrl();
        ImageLoader.getInstance().displayImage(imgUrl, imgView, ImageLoader.getInstance().getDisplayOptions(), new PopupImageListener(this, activity, imgView));
        imgView.setOnClickListener(new PopupClickListener(this, activity, adInfo));
    }

    /**
     * Static, so the bitmap is shared by every caller.
     */
    public static Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    public static void setCachedBitmap(Bitmap cachedBitmap) {
        PopupAdManager.cachedBitmap = cachedBitmap;
    }
}
