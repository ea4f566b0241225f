/*
 * Supplies one full-screen ImageView per screenshot URL for PreviewActivity's ViewPager. The page
 * count comes from the activity's URL list; each page shows the bitmap cached in the activity's
 * array at that index, or else starts a load whose PreviewImageLoadListener fills that slot. Each
 * page view is also the page key, and pages are added to and removed from the pager container
 * directly.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitanor.cornassit.main.appdetail.PreviewActivity;

public class PreviewPagerAdapter extends PagerAdapter {

	final PreviewActivity activity;
	private Context context;

	public PreviewPagerAdapter(PreviewActivity previewactivity, Context ctx) {
		activity = previewactivity;
		context = ctx;
	}

	@Override
	public int getCount() {
		if (PreviewActivity.getImageUrls(activity) != null) {
			return PreviewActivity.getImageUrls(activity).size();
		} else {
			return 0;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		viewgroup.removeView((View) obj);
	}

	@Override
	public Object instantiateItem(ViewGroup viewgroup, int i) {
		ImageView imageview = new ImageView(context);
		imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
		// Clicks on any page go to the activity's own click handler.
		imageview.setOnClickListener(activity);
		android.support.v4.view.ViewPager.LayoutParams layoutparams = new android.support.v4.view.ViewPager.LayoutParams();
		// -1 is MATCH_PARENT for both sides, so each page fills the pager.
		layoutparams.width = -1;
		layoutparams.height = -1;
		viewgroup.addView(imageview, layoutparams);
		// The bitmap array must be at least as long as the URL list, since positions run up to
		// getCount() minus one.
		if (PreviewActivity.getBitmaps(activity)[i] != null) {
			imageview.setImageBitmap(PreviewActivity.getBitmaps(activity)[i]);
		} else {
			String url = (String) PreviewActivity.getImageUrls(activity).get(i);
			ImageLoader.getInstance().loadImage(url, 0, 0,
					new PreviewImageLoadListener(activity, imageview, i));
		}
		return imageview;
	}
}
