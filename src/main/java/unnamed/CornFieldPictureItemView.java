/*
 * Inflates a list row for a multi-picture item and binds a CornFieldInfo to it: title, source, an
 * optional colored tag and a strip of cover thumbnails. bindData rebuilds the thumbnail strip on
 * each non-null call, so a reused row shows only the current item's images. A click on the whole
 * row hands the last bound item to CornFieldTabFragment.openItem.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.PictureCoverBigView;
import com.mitanor.cornassit.main.cornfield.PictureCoverSmallView;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;

import java.util.List;

public class CornFieldPictureItemView extends FrameLayout implements OnClickListener {

	private Activity activity;

	private CornFieldInfo cornFieldInfo;

	private LinearLayout thumbLayout;

	private TextView titleView;

	private TextView fromView;

	private TextView tagView;

	private ImageLoader imageLoader;

	private DisplayOptions displayOptions;

	/**
	 * 4 dp converted to pixels once, used as the width of the gaps between thumbnails.
	 */
	private int thumbSpacing;

	public CornFieldPictureItemView(Activity context, ImageLoader imageLoader) {
		super(context);
		this.activity = context;
		this.imageLoader = imageLoader;
		this.displayOptions = imageLoader.getPictureDisplayOptions();
		this.thumbSpacing = DensityUtils.dipToPx(context, 4f);
		LayoutInflater.from(context).inflate(
				R.layout.cornfield_item_picture, this, true);
		this.initViews();
	}

	private void initViews() {
		this.setOnClickListener(this);
		this.thumbLayout = (LinearLayout) this
				.findViewById(R.id.layout_thumb);
		this.titleView = (TextView) this.findViewById(R.id.tv_title);
		this.fromView = (TextView) this.findViewById(R.id.tv_from);
		this.tagView = (TextView) this.findViewById(R.id.tv_tag);
	}

	/**
	 * A null item only clears the stored reference; the previously bound text, tag and images stay
	 * on screen.
	 */
	public void bindData(final CornFieldInfo cornFieldInfo) {
		this.cornFieldInfo = cornFieldInfo;
		if (this.cornFieldInfo != null) {
			this.addCoverImages();

			String temp = cornFieldInfo.getTitle();
			this.titleView.setText(temp == null ? "" : temp);

			temp = cornFieldInfo.getFrom();
			this.fromView.setText(temp == null ? "" : temp);

			// The tag text chooses the background: 热门 gets the hot drawable, 推广 the promotion
			// drawable and any other non-empty text the special one; an empty or missing tag hides
			// the view.
			temp = cornFieldInfo.tag != null ? cornFieldInfo.tag.tagname : null;
			if (!StringUtils.isEmpty(temp)) {
				this.tagView.setVisibility(View.VISIBLE);
				this.tagView.setText(temp);

				if (StringUtils.isEqual(temp, "热门")) {
					this.tagView.setBackgroundResource(R.drawable.cornfield_item_tag_hot_bg);
				} else if (StringUtils.isEqual(temp, "推广")) {
					this.tagView.setBackgroundResource(R.drawable.cornfield_item_tag_promotion_bg);
				} else {
					this.tagView.setBackgroundResource(R.drawable.cornfield_item_tag_special_bg);
				}
			} else {
				this.tagView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each cover takes weight 1, with a fixed-width empty spacer between neighbours. For example,
	 * three URLs give five children (cover, gap, cover, gap, cover) sharing the width. A single
	 * URL uses PictureCoverBigView, more than one uses PictureCoverSmallView, and a null or empty
	 * list leaves the strip empty.
	 */
	private void addCoverImages() {
		this.thumbLayout.removeAllViews();
		List<String> coverImages = this.cornFieldInfo.getCoverUrl();
		if (coverImages != null && coverImages.size() > 0) {
			int count = coverImages.size();
			for (int index = 0; index < count; index++) {
				ImageView coverImageView = null;
				if (count == 1) {
					coverImageView = new PictureCoverBigView(activity);
				} else {
					coverImageView = new PictureCoverSmallView(activity);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
				coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				this.thumbLayout.addView(coverImageView, lp);
				this.imageLoader.displayImage(coverImages.get(index), coverImageView,
						this.displayOptions, null);
				if (index != count - 1) {
					View view = new View(activity);
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(this.thumbSpacing, 1);
					this.thumbLayout.addView(view, lp2);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Opens whatever was last passed to bindData, which can be null.
		CornFieldTabFragment.openItem(activity, this.cornFieldInfo);
	}

}
