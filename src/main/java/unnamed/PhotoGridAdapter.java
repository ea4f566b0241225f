/*
 * Shows photos as square cells in a three-column grid, loading each thumbnail from its file and
 * marking selected cells with a check image and a dark overlay. Clicks come back through
 * PhotoClickListener, which picks a capped multi-select mode or an uncapped one by selectionMode.
 * The adapter keeps an ordered list of selected photos and reports each change to the
 * SelectionListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.mitanor.cornassit.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Held by reference: replacePhotos clears and refills the same list object given to the
	 * constructor.
	 */
	List<Photo> photos;

	private int columnCount = 3;

	private int itemSize;

	private LayoutInflater inflater;

	private DisplayOptions displayOptions;

	boolean selectionMode = false;

	private AbsListView.LayoutParams layoutParams;

	private int maxSelection = 5;

	/**
	 * Kept in selection order; remove relies on Photo.equals, so it matches by path.
	 */
	private List<Photo> selectedPhotos = new ArrayList<Photo>();

	public SelectionListener listener;

	private ImageLoader imageLoader;

	public PhotoGridAdapter(Context context, ArrayList<Photo> photos, int width, SelectionListener listener, ImageLoader imageLoader) {
		this.context = context;
		// Needs context set first, since it reads dimension resources.
		updateItemSize(width);
		this.photos = photos;
		this.listener = listener;
		this.imageLoader = imageLoader;
		this.inflater = LayoutInflater.from(this.context);
		displayOptions = ImageLoader.getInstance().getDefaultDisplayOptions();

	}

	public void replacePhotos(List<Photo> photos) {
		this.photos.clear();
		if (photos != null) {
			this.photos.addAll(photos);
		}
		this.notifyDataSetChanged();
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	public void setMaxSelection(int maxSelection) {
		this.maxSelection = maxSelection;
	}

	public void updateItemSize(int width) {
		int horizontalSpacing = this.context.getResources().getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing);
		int padding = this.context.getResources().getDimensionPixelSize(R.dimen.common_left_padding);
		// Subtracts the column gaps and both side paddings, then divides evenly, dropping the
		// remainder: width 1080, spacing 10 and padding 20 give (1080 - 20 - 40) / 3 = 340.
		this.itemSize = (width - horizontalSpacing * (columnCount-1) - padding*2) / columnCount;
		this.layoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
	}

	@Override
	public int getCount() {
		return photos != null ? photos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fastshare_photo_item, parent, false);
			// Only newly inflated cells get the square size; recycled cells keep the size they
			// were created with.
			convertView.setLayoutParams(layoutParams);
			holder = new ViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_photo_lpsi);
			holder.checkBox = (ImageButton) convertView.findViewById(R.id.id_item_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindView(holder, position);

		return convertView;
	}

	private void bindView(final ViewHolder holder, final int position) {
		final Photo taps = photos.get(position);
		if (taps != null) {
			holder.checkBox.setBackgroundResource(R.drawable.necessary_app_check_normal);
			String path = "file://" + taps.getPath();
			imageLoader.loadImage(path, new PhotoImageSize(holder.image, itemSize, itemSize), displayOptions, null);
			holder.image.setColorFilter(null);
			// A fresh listener on each bind ties clicks to this cell's current position and
			// holder.
			holder.image.setOnClickListener(new PhotoClickListener(this,holder,position));
			if (taps.isSelected()) {
				holder.checkBox.setImageResource(R.drawable.necessary_app_check_selected);
				holder.image.setColorFilter(Color.parseColor("#77000000"));
			} else {
				holder.checkBox.setImageResource(R.drawable.necessary_app_check_normal);
				holder.image.setColorFilter(Color.parseColor("#00000000"));
			}
		}
	}

	final void toggleSelection(Photo Photo ,boolean selected,ViewHolder holder){
		if (selected) {
			selectedPhotos.remove(Photo);
			holder.checkBox.setImageResource(R.drawable.necessary_app_check_normal);
			holder.image.setColorFilter(null);
			Photo.setSelected(!selected);
		} else {
			String Photoablepath = Photo.getPath();
			if(Photoablepath ==null) return;
			File fTemp=new File(Photoablepath);
			// File.length gives 0 for a missing file, so such a file passes the size check.
			long length=fTemp.length();
			Long len=Long.valueOf(length);
			// 3145728 bytes is 3 × 1024 × 1024, the 3 MB limit in the toast; the size check runs
			// before the count check.
			if(len > 3145728){
				Toast.makeText(context, "单张图片不能超过3M", Toast.LENGTH_SHORT).show();
				return;
			} else if(selectedPhotos.size() >= maxSelection){
				Toast.makeText(context, "你最多选"+maxSelection+"张", Toast.LENGTH_SHORT).show();
				return;
			}
			selectedPhotos.add(Photo);
			holder.checkBox.setImageResource(R.drawable.necessary_app_check_selected);
			holder.image.setColorFilter(Color.parseColor("#77000000"));
			Photo.setSelected(!selected);
		}
		listener.onSelectionChanged(selectedPhotos);
	}

	/**
	 * Same toggling with no size or count limits; other selected photos stay selected, and the
	 * listener gets onPhotoSelected with the new state.
	 */
	final void toggleSingleSelection(Photo Photo ,boolean selected,ViewHolder holder){
		if (selected) {
			selectedPhotos.remove(Photo);
			holder.checkBox.setImageResource(R.drawable.necessary_app_check_normal);
			holder.image.setColorFilter(null);
			Photo.setSelected(!selected);
		} else {
			selectedPhotos.add(Photo);
			holder.checkBox.setImageResource(R.drawable.necessary_app_check_selected);
			holder.image.setColorFilter(Color.parseColor("#77000000"));
			Photo.setSelected(!selected);
		}

		listener.onPhotoSelected(Photo, !selected);
	}
}
