/*
 * Builds the card list rows. Each row is a FrameLayout with top padding that holds a card object
 * chosen from the card's dataType and listType. That card object is kept in the row's tag and
 * re-bound to the current MainCardInfo on every getView call. The adapter keeps the caller's List
 * instance itself, so items added to it show up once the adapter is notified.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.MainCardInfo;

import java.util.List;

/**
 * 适配数据和view
 *
 */
public class MainCardAdapter extends BaseAdapter {
    /**
     * Top padding of every row, read once from the main_card_common_spacing dimension.
     */
    private int cardSpacing = 0;
    private Activity activity;
    private List<MainCardInfo> cards;
    private int pageType;
    private String categoryId;

    public MainCardAdapter(Activity activity, List<MainCardInfo> cards,
                           int pageType, String categoryId) {
        this.activity = activity;
        this.cards = cards;
        this.pageType = pageType;
        this.categoryId = categoryId;
        Resources resources = activity.getResources();
        cardSpacing = resources.getDimensionPixelSize(R.dimen.main_card_common_spacing);
    }

    @Override
    public int getCount() {
        return cards.size();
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
    public int getViewTypeCount() {
        // Because getItemViewType returns the position, each position is its own view type.
        // ListView therefore only hands back a recycled row that was built for the same position,
        // so the holder class in its tag matches that card.
        return 1000;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainCardInfo cardInfo = cards.get(position);
        MainCardItem cardItem = null;
        if (convertView == null) {
            // 咱们就不考虑复用的吧
            FrameLayout layout = new FrameLayout(activity);
            convertView = layout;
            layout.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            layout.setPadding(0, cardSpacing, 0, 0);

            // 按数据类型和列表类型选择卡片
            int dataType = cardInfo.dataType;
            int listType = cardInfo.listType;
            if (dataType == 6) {
                if (listType == 1) {
                    cardItem = new RankCardHolder(activity, layout, pageType, categoryId);
                } else if (listType == 5) {
                    cardItem = new MustCardHolder(activity, layout, pageType, categoryId);
                } else if (listType == 6) {
                    cardItem = new BeautyCardHolder(activity, layout, pageType, categoryId);
                } else {
                    cardItem = new RankOtherCardItem(activity, layout, pageType, categoryId);
                }
            } else if (dataType == 1) {
                cardItem = new AppCardItem(activity, layout, pageType, categoryId);
            } else if (dataType == 2) {
                cardItem = new PrizeCard(activity, layout, pageType, categoryId);
            } else if (dataType == 4) {
                cardItem = new TopicCardHolder(activity, layout, pageType, categoryId);
            } else if (dataType == 5) {
                cardItem = new AppModuleCard(activity, layout, pageType, categoryId);
            } else if (dataType == 3) {
                cardItem = new AppActivityCard(activity, layout, pageType, categoryId);
            } else {
                cardItem = new DefaultCardHolder(activity, layout, pageType, categoryId);
            }

            // The holder stored in the tag is what the else branch recovers when the row is
            // recycled.
            layout.setTag(cardItem);
        } else {
            cardItem = (MainCardItem) convertView.getTag();
        }

        if (cardItem != null) {
            // Binding runs for both new and recycled rows, so the row always shows the data at
            // this position.
            cardItem.bind(cardInfo);
        }

        return convertView;
    }
}
