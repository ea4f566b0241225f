/*
 * Backs the system message list: it keeps its own copy of the messages, inflates and binds each
 * row, and toggles an edit mode that shows a remove button on each row. Each row's ViewHolder3
 * uses the adapter's dbManager and currentEntity to delete a message and reload through setData.
 * Tapping a row opens the message detail via ActivityLauncher.openAdDetail. Once the list is empty
 * the hosting activity is finished.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.data.AdInfo;
import com.mitanor.cornassit.main.data.dao.corn.SystemMessageEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	/**
	 * The adapter's own list: setData clears and refills it, so the caller's list object is not
	 * kept.
	 */
	private List<SystemMessageEntity> entries = new ArrayList<SystemMessageEntity>();

	private boolean editMode = false;

	private LayoutInflater inflater;

	/**
	 * Package-private so ViewHolder3 can build its confirm dialog on this context.
	 */
	Context context;

	MessageDbManager dbManager;

	public SystemMessageAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.dbManager = MessageDbManager.getInstance();
	}

	/**
	 * A null or empty list closes the screen. After notifying the view, a context that is an
	 * Activity not already finishing is finished. A non-Activity context throws ClassCastException
	 * there, which is swallowed.
	 */
	public void setData(List<SystemMessageEntity> data) {
		entries.clear();
		if (data != null) {
			entries.addAll(data);
		}
		notifyDataSetChanged();
		if (entries.size() == 0) {
			try {
				if (context != null) {
					Activity activity = (Activity) context;
					if (!activity.isFinishing()) {
						activity.finish();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Both mode changes notify only on an actual change, so repeated calls cause no extra redraw.
	 */
	void enterEditMode() {
		if (!editMode) {
			editMode = true;
			notifyDataSetChanged();
		}
	}

	void exitEditMode() {
		if (editMode) {
			editMode = false;
			notifyDataSetChanged();
		}
	}

	boolean isEditMode() {
		return editMode;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever a row before them is deleted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder3 holder = null;
		// Rows are recycled: a holder is created only when convertView is null. The holder is also
		// the remove button's click listener, so bindView must refresh its position on every bind.
		if (convertView == null) {
			holder = new ViewHolder3(this);
			convertView = inflater.inflate(R.layout.system_message_list_item, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.removeButton = convertView.findViewById(R.id.iv_remove);
			holder.removeButton.setOnClickListener(holder);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder3) convertView.getTag();
		}

		bindView(holder, position);
		return convertView;
	}

	/**
	 * Shared field that every bindView and onItemClick overwrites, and that DeleteConfirmListener
	 * sets before deleting, so it only reflects the most recent of those calls.
	 */
	SystemMessageEntity currentEntity;

	@SuppressLint("SimpleDateFormat")
	private void bindView(ViewHolder3 holder, int position) {
		currentEntity = entries.get(position);
		holder.position = position;
		String title = currentEntity.getTitle();
		// A null or empty title hides the title view, so a recycled row never shows the previous
		// message's title.
		if (!TextUtils.isEmpty(title)) {
			holder.titleView.setText(title);
			holder.titleView.setVisibility(View.VISIBLE);
		} else {
			holder.titleView.setVisibility(View.GONE);
		}
		// The create time is read as milliseconds since the epoch and formatted in the device's
		// default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateText = sdf.format(new Date(currentEntity.getCreateTime()));
		if (dateText != null) {
			holder.dateView.setText(dateText);
		}
		String description = currentEntity.getContent();
		// Null content becomes an empty string, so a recycled row never shows old text.
		holder.contentView.setText(description != null ? description : "");
		// Visibility follows edit mode on every bind, which is why entering or leaving edit mode
		// calls notifyDataSetChanged.
		holder.removeButton.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row taps are gated by AppUtil.isClickAllowed, and a tap is ignored when it returns
		// false.
		if (AppUtil.isClickAllowed()) {
			currentEntity = entries.get(position);
			AnalyticsManager.getInstance().recordClick("onItemClick", currentEntity.getInfoId());
			AdInfo info = new AdInfo(currentEntity.getInfoId(), currentEntity.getDetailUrlOrId(), currentEntity.getDetailType(),
					currentEntity.getDetailName());
			ActivityLauncher.openAdDetail(context, info);
		}
	}
}
