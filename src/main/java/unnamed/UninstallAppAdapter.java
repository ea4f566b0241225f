/*
 * Backs the uninstall list, whose rows show an AppInfo's icon, name, size, install date and
 * selection checkbox; inflated rows are reused through UninstallViewHolder tags. The adapter keeps
 * the caller's list itself, so sorting or editing it and calling notifyDataSetChanged changes what
 * is shown. Under SORT_NAME it indexes sections by the first character of category and shows the
 * category header only on the first row of each run. Icons come from the scanned drawable; failing
 * that, they are loaded from the package resources and cached on the AppInfo, and otherwise a
 * default image is used.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 卸载APP界面的适配器
 * 
 */
public class UninstallAppAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Shared by all rows and used only from bindView during getView; SimpleDateFormat keeps
	 * mutable state, so other threads should not use it.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private Context context;
	private LayoutInflater inflater;
	private List<AppInfo> apps;
	private SortMode sortMode;
	/**
	 * Pixel size used as both width and height when decoding icons from another package's
	 * resources.
	 */
	private int iconSize;
	/**
	 * Off by default, which makes each row's selection area invisible while keeping its space in
	 * the layout.
	 */
	private boolean editable = false;

	public UninstallAppAdapter(Context context, List<AppInfo> apps,SortMode sortMode) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.apps = apps;
		this.iconSize = (int) context.getResources().getDimensionPixelSize(
				R.dimen.common_list_item_icon_size);
		setSortMode(sortMode);
	}

	@Override
	public int getCount() {
		return this.apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only stores the flag; rows change once they are rebound, for example after
	 * notifyDataSetChanged.
	 */
	public void setEditable(boolean editable){
		this.editable = editable;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UninstallViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_app_uninstall_item,
					parent,false);

			holder = new UninstallViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iconView = (RoundImageView) convertView.findViewById(R.id.iv_icon);
			// Corner radius is 12dp converted to pixels for this device's density.
			holder.iconView.setCornerRadius(DensityUtils.dp2px(context, 12.0F));
			holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.catalogView = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.layoutView = convertView.findViewById(R.id.layout_uninstall);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
			// Only the selection area is clickable; the holder acts on whatever item bindView last
			// gave it.
			holder.layoutView.setOnClickListener(holder);

			convertView.setTag(holder);
		} else {
			holder = (UninstallViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

	private void bindView(UninstallViewHolder holder, int position) {
		// Positions past the end, or null entries, leave the holder showing its previous data.
		if (position < this.apps.size()) {
			AppInfo appInfo = this.apps.get(position);
			if (appInfo == null) {
				return;
			}
			holder.item = appInfo;
			if (getSortMode() == SortMode.SORT_NAME) {
				int section = getSectionForPosition(position);
				int positionFor = getPositionForSection(section);
				// A header shows only on the first row of its section, e.g. categories A, A, B put
				// headers at rows 0 and 2.
				if (position == positionFor) {
					holder.catalogView.setVisibility(View.VISIBLE);
					holder.catalogView.setText(appInfo.category);
				} else {
					holder.catalogView.setVisibility(View.GONE);
				}
			} else {
				holder.catalogView.setVisibility(View.GONE);
			}

			String appName = appInfo.name;
			holder.nameView.setText((appName != null) ? appName : "");
			if (appInfo.drawable == null) {
				// The decoded icon is stored on the AppInfo so later binds skip decoding; only a
				// positive iconResId is tried.
				if (appInfo.icon == null && appInfo.resources != null
						&& appInfo.iconResId > 0) {
					// 从其他资源获取icon资源
					appInfo.icon = DrawableUtils.loadIcon(context,
							appInfo.resources, appInfo.iconResId, iconSize,
							iconSize);
				}
				if (appInfo.icon != null) {
					holder.iconView.setRoundDrawable(appInfo.icon);
				} else {
					Resources res = context.getResources();
					holder.iconView.setRoundDrawable(res
							.getDrawable(R.drawable.item_icon_default));
				}
			} else {
				holder.iconView.setRoundDrawable(appInfo.drawable);
			}

			// 处理每个排列方式对应的描述
			switch (getSortMode()) {
			case SORT_FREQ:
				String mTime = appInfo.installDate > 0 ? dateFormat
						.format(new Date(appInfo.installDate)) : "";
				holder.descView.setText(mTime);
				break;
			case SORT_NAME:
				mTime = appInfo.installDate > 0 ? dateFormat.format(new Date(
						appInfo.installDate)) : "";
				holder.descView.setText(mTime);
				break;
			case SORT_TIME:
				mTime = appInfo.installDate > 0 ? dateFormat.format(new Date(
						appInfo.installDate)) : "";
				holder.descView.setText(mTime);
				break;
			case SORT_SIZE:
				mTime = appInfo.installDate > 0 ? dateFormat.format(new Date(
						appInfo.installDate)) : "";
				holder.descView.setText(mTime);
				break;
			}

			String fileSize = appInfo.sizeText;
			holder.sizeView.setText((fileSize != null) ? fileSize : "");
			
			// The checkbox mirrors appInfo.selected; nothing in this adapter changes that flag.
			holder.checkBox.setChecked(appInfo.selected);
			
			if(!editable){
				holder.layoutView.setVisibility(View.INVISIBLE);
			} else {
				holder.layoutView.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public Object[] getSections() {
		// Returns null; section headers are shown by bindView through catalogView instead.
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the category's first character as an int, e.g. "B" gives 66; category
		// must be non-null and non-empty.
		return this.apps.get(position).category.charAt(0);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		// Linear scan for the first index whose upper-cased category starts with section,
		// returning -1 when none does; it runs once per bound row under SORT_NAME.
		for (int i = 0; i < getCount(); i++) {
			char first = this.apps.get(i).category.toUpperCase().charAt(0);
			if (first == section) {
				return i;
			}
		}
		return -1;
	}

	public SortMode getSortMode() {
		return sortMode;
	}

	public void setSortMode(SortMode sortMode) {
		this.sortMode = sortMode;
	}

}
