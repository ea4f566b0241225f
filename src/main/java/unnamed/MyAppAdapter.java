/*
 * Renders AppInfo rows, each with name and version, icon, install date, size text and an uninstall
 * button. Rows reuse their views through an AppViewHolder stored as the view tag. bindView points
 * the holder at the row's AppInfo, so its click handler knows which package to uninstall. The list
 * is held by reference, so changes to it show after the adapter refreshes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyAppAdapter extends BaseAdapter {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd");
    private List<AppInfo> apps;
    private Context context;
    private LayoutInflater inflater;
    private int iconSize;
    private boolean showUninstall;

    public MyAppAdapter(Context context, List<AppInfo> apps, boolean showUninstall) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.apps = apps;
        this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.common_list_item_icon_size);
        this.showUninstall = showUninstall;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and bindView are never called in that case.
        return apps != null ? apps.size() : 0;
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
        AppViewHolder holder;
        // A new row wires up its views once and registers the holder as the uninstall click
        // listener. A recycled row takes its holder back from the tag before it is rebound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myapp_list_item, parent, false);
            holder = new AppViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iconView = (RoundImageView) convertView.findViewById(R.id.iv_icon);
            holder.iconView.setCornerRadius(DensityUtils.dipToPx(context, 12.0F));
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.uninstallView = convertView.findViewById(R.id.layout_uninstall);
            holder.uninstallView.setOnClickListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        bindView(holder, position);
        return convertView;
    }

    private void bindView(AppViewHolder holder, int position) {
        // A position past the list end, or a null entry, leaves the row with whatever it showed
        // before.
        if (position >= apps.size()) {
            return;
        }
        AppInfo appInfo = apps.get(position);
        if (appInfo == null) {
            return;
        }

        // The holder's info is set before any view update, so an uninstall tap targets the app
        // this row now shows.
        holder.info = appInfo;

        String name = appInfo.name != null ? appInfo.name : "";
        // The version is appended in full-width parentheses: for name "Notes" and version "2.1",
        // the row reads Notes（2.1）.
        String version = appInfo.versionName != null ? "（" + appInfo.versionName + "）" : "";
        holder.nameView.setText(name + version);

        // On first bind, the icon bitmap is decoded at list-icon size and stored back into the
        // AppInfo, so later binds of the same app skip the decode. Without resources or a positive
        // resource id, the default drawable is shown.
        if (appInfo.icon == null && appInfo.resources != null && appInfo.iconResId > 0) {
            appInfo.icon = DrawableUtils.loadBitmap(context, appInfo.resources, appInfo.iconResId, iconSize, iconSize);
        }

        if (appInfo.icon != null) {
            holder.iconView.setImageBitmap(appInfo.icon);
        } else {
            Resources resources = context.getResources();
            holder.iconView.setImageDrawable(resources.getDrawable(R.drawable.item_icon_default));
        }

        String date = "";
        // An installDate of 0, or the -1 default, leaves the date blank while the label is still
        // shown.
        if (appInfo.installDate > 0) {
            date = DATE_FORMAT.format(new Date(appInfo.installDate));
        }
        holder.dateView.setText(context.getString(R.string.myapp_install_date)
                + date);

        String sizeText = appInfo.sizeText;
        if (sizeText == null) {
            sizeText = "";
        }
        holder.sizeView.setText(sizeText);

        // This only hides the button; when showUninstall is true, the button keeps its inflated
        // visibility.
        if (!showUninstall) {
            holder.uninstallView.setVisibility(View.INVISIBLE);
        }
    }

}
