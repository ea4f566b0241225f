/*
 * Lets full-width header rows come before the grid items. addHeaderView wraps each view in a
 * FullWidthFixedViewLayout and stores it. setAdapter wraps the given adapter in
 * HeaderViewGridAdapter only when headers already exist, so headers must be added first. The
 * wrapper gives the first headerCount × numColumns positions to headers: the first cell of row i
 * shows header i and the rest are invisible fillers. Later positions shift down into the wrapped
 * adapter. onMeasure pushes the measured column count into the wrapper, which notifies observers
 * when it changes so the grid lays out again.
 */
package com.mitanor.cornassit.common.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * 可加列表头的GridView：每个列表头独占一整行，在适配器中占numColumns个位置（第一个是列表头，其余是占位）。
 */
public class HeaderGridView extends GridView {

    /**
     * One header: its view, the full-width container shown in the grid, the item data and whether
     * it can be selected.
     */
    private static class FixedViewInfo {
        View view;
        ViewGroup viewContainer;
        Object data;
        boolean isSelectable;
    }

    /**
     * The wrapper holds this same list, so headers added after setAdapter appear once it is
     * notified.
     */
    private final ArrayList<FixedViewInfo> headerViewInfos = new ArrayList<FixedViewInfo>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        // The column count is only final after measuring, so it is synced after super.onMeasure.
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumns());
        }
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    /**
     * 加一个列表头，须在setAdapter之前调用。
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        ListAdapter adapter = getAdapter();
        // Adding after setAdapter is allowed only when the adapter is already the wrapper, i.e. at
        // least one header existed at setAdapter time.
        if (null != adapter && !(adapter instanceof HeaderViewGridAdapter)) {
            throw new IllegalStateException(
                    "Cannot add header view to grid -- setAdapter has already been called.");
        }
        FixedViewInfo info = new FixedViewInfo();
        FrameLayout fl = new FullWidthFixedViewLayout(getContext());
        fl.addView(v);
        info.view = v;
        info.viewContainer = fl;
        info.data = data;
        info.isSelectable = isSelectable;
        headerViewInfos.add(info);
        if (null != adapter) {
            ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headerViewInfos.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without headers the adapter passes through unwrapped, and any later addHeaderView
        // throws.
        if (headerViewInfos.size() > 0) {
            HeaderViewGridAdapter wrapper = new HeaderViewGridAdapter(headerViewInfos, adapter);
            int numColumns = getNumColumns();
            // Values of 1 or below keep the wrapper's default of 1, and onMeasure corrects it
            // later.
            if (numColumns > 1) {
                wrapper.setNumColumns(numColumns);
            }
            super.setAdapter(wrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * 列表头的外框：宽度总是整个GridView的宽度。
     */
    private class FullWidthFixedViewLayout extends FrameLayout {
        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Forces the header to the grid's content width, keeping the incoming mode, so it
            // spans every column instead of one cell.
            int targetWidth = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth,
                    MeasureSpec.getMode(widthMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private static class HeaderViewGridAdapter implements WrapperListAdapter {
        private final DataSetObservable dataSetObservable = new DataSetObservable();

        private final ListAdapter adapter;

        private final ArrayList<FixedViewInfo> headerViewInfos;

        private int numColumns = 1;

        /**
         * Worked out once in the constructor. Headers added later are not counted in it.
         */
        private final boolean areAllFixedViewsSelectable;

        HeaderViewGridAdapter(ArrayList<FixedViewInfo> headerViewInfos, ListAdapter adapter) {
            this.adapter = adapter;
            this.headerViewInfos = headerViewInfos;
            boolean allSelectable = true;
            for (FixedViewInfo info : headerViewInfos) {
                if (!info.isSelectable) {
                    allSelectable = false;
                }
            }
            areAllFixedViewsSelectable = allSelectable;
        }

        void setNumColumns(int numColumns) {
            // Counts below 1 are ignored, so the divisions and modulos by numColumns never see 0.
            if (numColumns < 1) {
                return;
            }
            if (this.numColumns != numColumns) {
                this.numColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        void notifyDataSetChanged() {
            dataSetObservable.notifyChanged();
        }

        /**
         * E.g. 2 headers and 3 columns take positions 0 to 5.
         */
        private int headerPositions() {
            return headerViewInfos.size() * numColumns;
        }

        @Override
        public boolean isEmpty() {
            return (null == adapter || adapter.isEmpty()) && headerViewInfos.size() == 0;
        }

        @Override
        public int getCount() {
            return headerPositions() + (null != adapter ? adapter.getCount() : 0);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return null == adapter || (areAllFixedViewsSelectable && adapter.areAllItemsEnabled());
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerPositions()) {
                // Only the first cell of a header row can be enabled, and only if that header is
                // selectable. E.g. with 3 columns, position 4 is a filler of header 1 and is
                // disabled.
                return position % numColumns == 0
                        && headerViewInfos.get(position / numColumns).isSelectable;
            }
            int adjPosition = position - headerPositions();
            if (null != adapter && adjPosition < adapter.getCount()) {
                return adapter.isEnabled(adjPosition);
            }
            // Positions beyond both the headers and the wrapped items throw.
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public Object getItem(int position) {
            if (position < headerPositions()) {
                if (position % numColumns == 0) {
                    return headerViewInfos.get(position / numColumns).data;
                }
                return null;
            }
            int adjPosition = position - headerPositions();
            if (null != adapter && adjPosition < adapter.getCount()) {
                return adapter.getItem(adjPosition);
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public long getItemId(int position) {
            // Header and filler positions give a negative adjPosition and therefore -1.
            int adjPosition = position - headerPositions();
            if (null != adapter && adjPosition >= 0 && adjPosition < adapter.getCount()) {
                return adapter.getItemId(adjPosition);
            }
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return null != adapter && adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerPositions()) {
                View headerViewContainer = headerViewInfos.get(position / numColumns).viewContainer;
                if (position % numColumns == 0) {
                    return headerViewContainer;
                }
                // 列表头所在行其余的位置放不可见的占位，高度与列表头相同。
                if (null == convertView) {
                    convertView = new View(parent.getContext());
                }
                convertView.setVisibility(View.INVISIBLE);
                // The filler takes the header container's current height, which is 0 before that
                // header has been laid out.
                convertView.setMinimumHeight(headerViewContainer.getHeight());
                return convertView;
            }
            int adjPosition = position - headerPositions();
            if (null != adapter && adjPosition < adapter.getCount()) {
                return adapter.getView(adjPosition, convertView, parent);
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerPositions()) {
                if (position % numColumns != 0) {
                    // Fillers use the type one past the wrapped adapter's last type, which
                    // getViewTypeCount's extra slot covers. This keeps recycled fillers apart from
                    // item views. Headers themselves use ITEM_VIEW_TYPE_HEADER_OR_FOOTER.
                    return null != adapter ? adapter.getViewTypeCount() : 1;
                }
                return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }
            int adjPosition = position - headerPositions();
            if (null != adapter && adjPosition < adapter.getCount()) {
                return adapter.getItemViewType(adjPosition);
            }
            return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public int getViewTypeCount() {
            return null != adapter ? adapter.getViewTypeCount() + 1 : 2;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The observer is registered in two places. Here it hears header and column changes;
            // on the wrapped adapter it hears data changes.
            dataSetObservable.registerObserver(observer);
            if (null != adapter) {
                adapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            dataSetObservable.unregisterObserver(observer);
            if (null != adapter) {
                adapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }
    }
}
