/*
 * List adapter for the message center, where each row shows one conversation summary from
 * MessageDao.queryConversations. getView either inflates a row and stores its looked-up views in a
 * ViewHolder2 tag, or reuses a recycled row. bindView then fills the row, and avatars load through
 * the supplied image loader with rounded display.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter{
	private Context						context;
	private LayoutInflater				inflater;
	private List<SortableAppInfo> conversations;
	private SortableAppInfo				currentItem;
	private ImageLoader				imageLoader;
	private DisplayOptions				displayOptions;
	
	
	

	/**
	 * The list is kept by reference, so the caller must notify the adapter after changing it.
	 */
	public MessageCenterAdapter(Context context ,
			List<SortableAppInfo> conversations, ImageLoader imageLoader) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.conversations = conversations;
		this.imageLoader = imageLoader;
		// One drawable serves as the stub, loading and failure image, and loaded images are cached
		// in memory.
		this.displayOptions = new DisplayOptionsBuilder()
				.setStubResId(R.drawable.message_yumi)
				.setLoadingResId(R.drawable.message_yumi)
				.setFailResId(R.drawable.message_yumi)
				.setCacheInMemory(true)
				.setConsiderExif(true)
				.setDisplayer(new RoundedDisplayer()).build();
	}
	
	
	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public Object getItem(int index) {
		return conversations.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The row position doubles as the ID, so IDs change when the list is reordered.
		return index;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		if(convertView == null) {
			holder = new ViewHolder2(this);
			convertView = inflater.inflate(R.layout.message_center_item, parent, false);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.iv_head);
			holder.unreadView = (TextView)convertView.findViewById(R.id.tv_download_count);
			holder.contentView = (TextView)convertView.findViewById(R.id.tv_content);
			holder.titleView= (TextView)convertView.findViewById(R.id.tv_title);
			holder.dateView = (TextView)convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}
	
	private void bindView(ViewHolder2 holder, int position) {
		currentItem = conversations.get(position);
		// Field meanings follow queryConversations: title is the last message text, url is the
		// display name, imageUrl is the unread count as text, and subtitle is the avatar URL.
		holder.contentView.setText(currentItem.title);
		holder.titleView.setText(currentItem.url);
		// A count of "0" hides the badge; any other string is shown as it is.
		if("0".equals(currentItem.imageUrl)){
			holder.unreadView.setVisibility(View.GONE);
		}else{
			holder.unreadView.setVisibility(View.VISIBLE);
			holder.unreadView.setText(currentItem.imageUrl);
		}
		if(currentItem.getSortKey() != null){
			// For times written by MessageDao.getCurrentTime, dropping the last three characters
			// removes ":ss" and leaves minute precision.
			holder.dateView.setText(currentItem.getSortKey().substring(0, currentItem.getSortKey().length()-3));
		}
		imageLoader.displayImage(currentItem.subtitle, holder.avatarView, displayOptions, null);
	}



}
