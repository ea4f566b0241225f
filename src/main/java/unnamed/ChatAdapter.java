/*
 * Binds a list of SortableItem messages to a chat list with two row layouts: items whose count is
 * 1 use the right layout and avatarUrls[1], and all others use the left layout and avatarUrls[0].
 * getView picks the layout through getItemViewType and reuses holders stored as view tags. A date
 * header shows only when the message's sortKey, minus its last three characters, differs from the
 * previous item's. formatDate shortens that trimmed key relative to today. The fields currentDate,
 * previousDate, sameDayAsPrevious and currentMessage are scratch state that each getView call
 * overwrites.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;

import java.util.Calendar;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

    /**
     * 图片加载器
     */
    private ImageLoader imageLoader;
    /**
     * 上下文
     */
    private Context context;
    /**
     * LAYOUT布局的管理器
     */
    private LayoutInflater inflater;
    /**
     * 消息列表
     */
    private List<SortableItem> messages;
    /**
     * 聊天头像
     */
    private String[] avatarUrls;
    /**
     * 图片显示策略
     */
    private DisplayOptions displayOptions;
    /**
     * 临时变量
     */
    private String currentDate;
    /**
     * Trimmed sortKey of the item at position - 1; it is only assigned when such an item exists.
     */
    private String previousDate;
    /**
     * True when the current and previous trimmed keys match ignoring case; it hides the date
     * header for the current row.
     */
    private boolean sameDayAsPrevious;
    /**
     * Written by both getItemViewType and getView, so it only holds a meaningful value during one
     * of those calls.
     */
    private SortableItem currentMessage; // 当前消息

    /**
     * The message list is stored as given, so code that adds to that same list must call
     * notifyDataSetChanged for the rows to update.
     */
    public ChatAdapter(final Context context, final List<SortableItem> messages, final ImageLoader imageLoader,
                       final String[] avatarUrls) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.messages = messages;
        setAvatarUrls(avatarUrls);
        this.imageLoader = imageLoader;
        // The same default drawable is used as stub, loading and failure image, so the avatar slot
        // always shows something; images are cached in memory, EXIF is considered and they are
        // drawn through RoundedDisplayer.
        displayOptions = new DisplayOptionsBuilder().setStubResId(R.drawable.chat_avatar_default)
                .setLoadingResId(R.drawable.chat_avatar_default).setFailResId(R.drawable.chat_avatar_default)
                .setCacheInMemory(true).setConsiderExif(true).setDisplayer(new RoundedDisplayer()).build();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(final int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are plain positions, so they shift when messages are inserted before a row.
        return position;
    }

    @Override
    public int getItemViewType(final int position) { // 用于判断是左右布局
        currentMessage = messages.get(position);
        // count == 1 maps to type 1 (right layout); every other count maps to type 0 (left
        // layout). Any value returned here must stay below getViewTypeCount().
        return currentMessage.count == 1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() { // 聊天界面的布局的类型数目
        // Must equal the number of distinct values from getItemViewType, so the list keeps a
        // separate recycle pool per layout and a convertView always matches its row type.
        return 2;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        currentMessage = messages.get(position);
        if (getItemViewType(position) == 0) { // 通过ItemType设置不同的布局
            ChatViewHolder holder;
            // A non-null convertView comes from the pool of the same view type, so its tag is
            // already a ChatViewHolder for this layout.
            if (convertView == null) {
                holder = new ChatViewHolder(this);
                // Inflating with a null parent ignores the root element's layout_* attributes; the
                // lint suppression above covers this call.
                convertView = inflater.inflate(R.layout.chat_item_left, null);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_date); // 日期
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_content); // 内容
                holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_head);
                convertView.setTag(holder);
            } else {
                holder = (ChatViewHolder) convertView.getTag();
            }
            // Drops the last three characters of sortKey; a key shorter than three characters
            // makes substring throw. The result must have a four-digit year, a '-' separated date
            // and, after a space, a time part, because formatDate parses it that way.
            currentDate = currentMessage.sortKey
                    .substring(0, currentMessage.sortKey.length() - 3);
            // The first row has no predecessor, so its header is always shown.
            if (position >= 1) {
                previousDate = messages.get(position - 1).sortKey
                        .substring(0, messages.get(position - 1).sortKey.length() - 3);
                // Keys that differ only in their last three characters compare equal here, so
                // consecutive messages like that share a single header.
                if (currentDate.equalsIgnoreCase(previousDate)) {
                    sameDayAsPrevious = true;
                } else {
                    sameDayAsPrevious = false;
                }
            } else {
                sameDayAsPrevious = false;
            }
            // Visibility is set in both branches because a recycled row may still carry the
            // previous row's visibility.
            if (!sameDayAsPrevious) {
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateView.setText(formatDate(currentDate));
            } else {
                holder.dateView.setVisibility(View.GONE);
            }
            holder.contentView.setText(currentMessage.name);
            // The avatar array needs at least two entries: left rows read index 0 and right rows
            // read index 1.
            imageLoader.displayImage(avatarUrls[0], holder.avatarView, displayOptions, null);
        } else {
            ChatViewHolder holder;
            if (convertView == null) {
                holder = new ChatViewHolder(this);
                convertView = inflater.inflate(R.layout.chat_item_right, null);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_date); // 日期
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_content); // 内容
                holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_head);
                convertView.setTag(holder);
            } else {
                holder = (ChatViewHolder) convertView.getTag();
            }
            currentDate = currentMessage.sortKey
                    .substring(0, currentMessage.sortKey.length() - 3);
            if (position >= 1) {
                previousDate = messages.get(position - 1).sortKey
                        .substring(0, messages.get(position - 1).sortKey.length() - 3);
                if (currentDate.equalsIgnoreCase(previousDate)) {
                    sameDayAsPrevious = true;
                } else {
                    sameDayAsPrevious = false;
                }
            } else {
                sameDayAsPrevious = false;
            }
            if (!sameDayAsPrevious) {
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateView.setText(formatDate(currentDate));
            } else {
                holder.dateView.setVisibility(View.GONE);
            }
            holder.contentView.setText(currentMessage.name);
            // Right rows always use the avatar at index 1.
            imageLoader.displayImage(avatarUrls[1], holder.avatarView, displayOptions, null);
        }
        return convertView;
    }

    /**
     * 格式化日期
     *
     * @param date 日期
     * @return 日期
     */
    public String formatDate(final String date) {
        // Compares against today on the device calendar. A different year returns the key
        // unchanged. In the same year but another month, substring(5) drops the year prefix. In
        // the same month, today's day returns only the time part, one day earlier returns "昨天 "
        // plus the time, and any other day drops the year. Example: on day 12 of the current
        // month, a key with day 11 gives "昨天 " + time, and day 10 gives month-day-time. The
        // yesterday test only compares day numbers inside the same month, so the last day of the
        // previous month shows as month-day.
        final Calendar calendar = Calendar.getInstance();
        if (String.valueOf(calendar.get(Calendar.YEAR))
                .equalsIgnoreCase(date.substring(0, 4))) {
            final String[] splitDate = date.split(" ");
            final String[] dateStr = splitDate[0].split("-");
            // Calendar.MONTH is zero-based, hence the + 1 before comparing with the parsed month.
            if ((calendar.get(Calendar.MONTH) + 1) == Integer.parseInt(dateStr[1])) {
                if (calendar.get(Calendar.DAY_OF_MONTH) == Integer
                        .parseInt(dateStr[2])) {
                    return splitDate[1];
                }
                if ((calendar.get(Calendar.DAY_OF_MONTH) - 1 == Integer
                        .parseInt(dateStr[2]))) {
                    return "昨天 " + splitDate[1];
                }
                return date.substring(5);
            }
            return date.substring(5);
        }
        // Keys from a different year, past or future, are shown in full.
        return date;
    }

    /**
     * 设置聊天头像
     *
     * @param avatarUrls 聊天头像
     */
    public void setAvatarUrls(final String[] avatarUrls) {
        // The array is read each time a row is bound, so rows already on screen keep their old
        // avatars until they are bound again.
        this.avatarUrls = avatarUrls;
    }
}
