/*
 * A FrameLayout row that inflates mine_list_item into itself when built from XML; setData then
 * fills its icon and title from resource IDs, looking up iv_icon and tv_title on every call.
 */
package com.mitanor.cornassit.main.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;

public class MineListItemView extends FrameLayout {

	public MineListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.mine_list_item, this, true);
	}
	
	public void setData(int iconId, int titleId) {
		ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
		ivIcon.setImageResource(iconId);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(titleId));
	}
}
