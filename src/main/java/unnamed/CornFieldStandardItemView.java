/*
 * Inflates a list row for a single-thumbnail item and binds a CornFieldInfo to it: the first cover
 * image, a video badge, title, source and an optional colored tag. A click anywhere on the row
 * hands the last bound item to CornFieldTabFragment.openItem.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;

import java.util.List;

public class CornFieldStandardItemView extends FrameLayout implements OnClickListener {

	private Activity activity;

	private CornFieldInfo cornFieldInfo;

	private ImageView thumbView;

	private ImageView videoIcon;

	private TextView titleView;

	private TextView fromView;

	private TextView tagView;

	private ImageLoader imageLoader;

	private DisplayOptions displayOptions;

	public CornFieldStandardItemView(Activity activity, ImageLoader imageLoader) {
		super(activity);
		this.activity = activity;
		this.imageLoader = imageLoader;
		this.displayOptions = imageLoader.getStandardDisplayOptions();
		LayoutInflater.from(activity).inflate(
				R.layout.cornfield_item_standard, this, true);
		this.initViews();
	}

	private void initViews() {
		this.setOnClickListener(this);
		this.thumbView = (ImageView) this.findViewById(R.id.iv_thumb);
		this.videoIcon = (ImageView) this.findViewById(R.id.iv_video);
		this.titleView = (TextView) this.findViewById(R.id.tv_title);
		this.fromView = (TextView) this.findViewById(R.id.tv_from);
		this.tagView = (TextView) this.findViewById(R.id.tv_tag);
	}

	public void bindData(final CornFieldInfo cornFieldInfo) {
		this.cornFieldInfo = cornFieldInfo;
		// A null item leaves the previously bound image and text on screen.
		if (this.cornFieldInfo != null) {
			List<String> coverImages = this.cornFieldInfo.getCoverUrl();
			String coverUrl = null;
			if (coverImages != null && coverImages.size() > 0) {
				coverUrl = coverImages.get(0);
			}
			// Called even when coverUrl is null because no covers exist; what is drawn then is up
			// to the display options.
			this.imageLoader.displayImage(coverUrl, this.thumbView, this.displayOptions, null);
			// GONE rather than INVISIBLE, so the badge takes no space when there is no video.
			this.videoIcon.setVisibility(this.cornFieldInfo.getHasVideo() ? View.VISIBLE : View.GONE);
			String title = this.cornFieldInfo.getTitle();
			this.titleView.setText(title == null ? "" : title);
			String from = this.cornFieldInfo.getFrom();
			this.fromView.setText(from == null ? "" : from);
			// The same tag rules as the picture row apply: 热门 gets the hot background, 推广 the
			// promotion one, other non-empty names the special one, and an empty or absent tag
			// hides the view.
			String tagName = cornFieldInfo.tag != null ? cornFieldInfo.tag.tagname : null;
			if (!StringUtils.isEmpty(tagName)) {
				this.tagView.setVisibility(View.VISIBLE);
				this.tagView.setText(tagName);
				if (StringUtils.isEqual(tagName, "热门")) {
					this.tagView.setBackgroundResource(R.drawable.cornfield_item_tag_hot_bg);
				} else if (StringUtils.isEqual(tagName, "推广")) {
					this.tagView.setBackgroundResource(R.drawable.cornfield_item_tag_promotion_bg);
				} else {
					this.tagView.setBackgroundResource(R.drawable.cornfield_item_tag_special_bg);
				}
			} else {
				this.tagView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		CornFieldTabFragment.openItem(activity, this.cornFieldInfo);
	}

}
