/*
 * Feeds corn-field entries to a ListView in two row layouts, standard and picture, chosen for each
 * entry by its display type. Rows are recycled per type and rebound on every getView. An edit-mode
 * flag, toggled by enterEditMode and exitEditMode, shows or hides each row's edit overlay on the
 * next redraw. The list is held by reference, so callers that add to it must call
 * notifyDataSetChanged, while setItems swaps in a new list and refreshes.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;

import java.util.List;

public class CornFieldAdapter extends BaseAdapter implements View.OnClickListener{

    private Activity activity;
    /**
     * This is the caller's list itself, not a copy. getCount and getView read it directly, so it
     * must not be null.
     */
    private List<CornFieldInfo> items;
    private ImageLoader imageLoader;
    private DisplayOptions config;
    private boolean editMode = false;

    private View.OnClickListener itemClickListener;

    public CornFieldAdapter(Activity activity, ImageLoader imageManager, List<CornFieldInfo> items, View.OnClickListener itemClickListener){
        this.activity = activity;
        this.items = items;
        imageLoader = imageManager;
        // The display options come from the shared ImageLoader instance, not from the imageManager
        // argument.
        config = ImageLoader.getInstance().getDefaultOptions();
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<CornFieldInfo> items){
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Both mode switches redraw only when the mode actually changes, so repeated calls trigger no
     * extra refresh.
     */
    public void enterEditMode(){
        if (!editMode) {
            editMode = true;
            notifyDataSetChanged();
        }
    }

    public void exitEditMode(){
        if (editMode) {
            editMode = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when entries are inserted ahead of a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the values getItemViewType returns, 0 and 1, so the list keeps one
        // recycle pool per layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CornFieldInfo info = items.get(position);
        // DISPLAY_TYPE_PICTURE uses the picture layout; every other value uses the standard one.
        return info.getDisplayType() == CornFieldInfo.DISPLAY_TYPE_PICTURE ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CornFieldInfo item = items.get(position);

        int type = getItemViewType(position);
        View view = convertView;
        // ListView recycles rows per view type, so a reused convertView already has the class this
        // branch casts to.
        if (type == 0) {
            if (convertView == null) {
                CornFieldStandardItemView itemView = new CornFieldStandardItemView(activity, imageLoader);
                // AbsListView layout params are used because the row is placed directly into the
                // list.
                itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView = itemView;
            }

            CornFieldStandardItemView holder = (CornFieldStandardItemView) convertView;
            holder.bindData(item);
            view = convertView;
        } else if (type == 1) {
            if (convertView == null) {
                CornFieldPictureItemView itemView = new CornFieldPictureItemView(activity, imageLoader);
                itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView = itemView;
            }

            CornFieldPictureItemView holder = (CornFieldPictureItemView) convertView;
            holder.bindData(item);
            view = convertView;
        }

        // 编辑模式相关
        View layoutEdit = view.findViewById(R.id.layout_edit);
        // Rows whose layout lacks these ids skip the edit controls. The overlay's clicks go to
        // this adapter's onClick.
        if (layoutEdit != null){
            layoutEdit.setVisibility(editMode ? View.VISIBLE : View.GONE);
            layoutEdit.setOnClickListener(this);
        }
        View ivRemoveCollect = view.findViewById(R.id.iv_remove_collect);
        // The tag is reset on each bind because rows are reused; it tells a shared listener which
        // position was tapped. With a null listener, as CornFieldTabFragment passes, the icon gets
        // no handler.
        if (ivRemoveCollect != null && itemClickListener != null){
            ivRemoveCollect.setTag(position);
            ivRemoveCollect.setOnClickListener(itemClickListener);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
    }
}
