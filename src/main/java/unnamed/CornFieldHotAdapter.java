/*
 * Binds the hot feed list to row views picked by each item's displayType. Type 1 uses
 * HotNewsItemView, 2 uses RecomAppItemView, 3 uses HotPkItemView, and any other value gets a blank
 * View. When showCollect is on, each row's collect icon carries its position as a tag and shares
 * one HotCollectClickListener. That listener stores pendingPosition once a collect request is
 * sent, and HotCollectResultCallback then removes that item from items.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;

import java.util.List;

public class CornFieldHotAdapter extends BaseAdapter implements View.OnClickListener {

  private boolean pinned = false;

  /**
   * The adapter keeps the caller's list itself; items must not be null, because getCount calls
   * size on it.
   */
  public CornFieldHotAdapter(Activity activity, ImageLoader imageLoader, List<CornFieldHotInfo> data) {
    this.activity = activity;
    this.items = data;
    this.imageLoader = imageLoader;
  }

  /**
   * Replaces the list reference and redraws; later changes the caller makes to that list show up
   * on the next redraw.
   */
  public void updateData(List<CornFieldHotInfo> data) {
    this.items = data;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  /**
   * ListView recycling requires every getItemViewType result to be between 0 and 3, so displayType
   * must stay in that range.
   */
  @Override
  public int getViewTypeCount() {
    return 4;
  }

  @Override
  public int getItemViewType(int position) {
    int displayType = items.get(position).displayType;

    return displayType;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    final CornFieldHotInfo itemInfo = items.get(position);
    int type = getItemViewType(position);
    View itemView;
    // A convertView is only handed back for the same view type, which makes the casts on the
    // reused view hold.
    if (type == 2) {
      if (convertView == null) {
        itemView = new RecomAppItemView(activity, imageLoader);
        itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
      } else {
        itemView = convertView;
      }
      ((RecomAppItemView) itemView).bind(itemInfo);

    } else if (type == 1) {
      if (convertView == null) {
        itemView = new HotNewsItemView(activity, imageLoader);
        itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
      } else {
        itemView = convertView;
      }
      ((HotNewsItemView) itemView).bind(itemInfo);
    } else if (type == 3) {
      if (convertView == null) {
        itemView = new HotPkItemView(activity, imageLoader);
        itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
      } else {
        itemView = convertView;
      }
      ((HotPkItemView) itemView).bind(itemInfo);
    } else {
      itemView = (convertView == null) ? new View(activity) : convertView;
    }
    // The tag gives the shared click listener the row position, for example 5 for the sixth item,
    // which it uses to look up items.
    if (showCollect && itemView != null) {
      View view = itemView.findViewById(R.id.iv_collect);
      if (view != null) {
        view.setTag(Integer.valueOf(position));
        view.setOnClickListener(collectClickListener);

      }
    }

    return itemView;
  }

  @Override
  public void onClick(View view) {
  }

  public void setShowCollect(boolean show) {
    this.showCollect = show;
  }

  Activity activity;
  List<CornFieldHotInfo> items;
  private ImageLoader imageLoader;
  private boolean showCollect = false;

  private View.OnClickListener collectClickListener = new HotCollectClickListener(this);

  /**
   * -1 until a collect request is sent. It is an index into items, read when the result arrives.
   */
  int pendingPosition = -1;
  CollectResultCallback collectCallback = new HotCollectResultCallback(this);
}
