/*
 * Handles a tap on a row's collect icon. The row position comes from the view tag set in getView.
 * It is stored as pendingPosition only when TopicApi.collect reports the request as sent, so that
 * the result callback can find the row.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;

class HotCollectClickListener implements View.OnClickListener {
  final CornFieldHotAdapter adapter;

  HotCollectClickListener(CornFieldHotAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    int position = (Integer) view.getTag();
    CornFieldHotInfo item = (CornFieldHotInfo) adapter.items.get(position);
    boolean sent = TopicApi.collect(adapter.activity, 4, 2, String.valueOf(item.id),
            adapter.collectCallback);
    if (sent) {
      adapter.pendingPosition = position;
    }
  }

}
