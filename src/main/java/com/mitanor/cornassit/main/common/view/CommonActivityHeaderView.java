/*
 * A header bar that inflates its own child layout into itself and caches the title, back button,
 * right icon, collect icon and right text views. The back button gets a default click listener at
 * construction, and callers can replace it. Each setter for the right icon, right text or collect
 * icon makes that view visible and then fills it in, so a single call is enough to show it. Every
 * lookup happens in the constructor, so all setters can be called as soon as the view exists.
 */
package com.mitanor.cornassit.main.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;

import unnamed.HeaderBackClickListener;

public class CommonActivityHeaderView extends RelativeLayout {
    private TextView titleView;
    private ImageView leftButton;
    private ImageView rightIcon;
    private ImageView collectIcon;
    private TextView rightTextView;
    private TextView rightCountView;

    public CommonActivityHeaderView(Context context) {
        this(context, null);
    }

    public CommonActivityHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The background is set in code, so it replaces any background given in layout attributes.
        setBackgroundResource(R.drawable.main_head_bg);
        // attachToRoot true adds the inflated children straight into this layout. This must run
        // before the findViewById calls below, which would otherwise return null.
        LayoutInflater.from(getContext()).inflate(R.layout.common_activity_header, this, true);
        titleView = (TextView) findViewById(R.id.tv_title);

        leftButton = (ImageView) findViewById(R.id.iv_left);
        // The default back behaviour; setLeftClickListener replaces it rather than adding a second
        // listener.
        leftButton.setOnClickListener(new HeaderBackClickListener(this));

        rightIcon = (ImageView) findViewById(R.id.iv_right);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        rightTextView = (TextView) findViewById(R.id.tv_right);
        rightCountView = (TextView) findViewById(R.id.tv_right_count);
    }

    /**
     * Takes a string resource id; the String overload sets literal text.
     */
    public void setTitle(int res) {
        titleView.setText(res);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftClickListener(OnClickListener l) {
        leftButton.setOnClickListener(l);
    }

    public void setRightIcon(int res) {
        // Visibility is set to VISIBLE on every call, so an icon hidden by hideRightViews shows
        // again.
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(res);
    }

    public void setRightText(int res) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(res);
    }

    /**
     * Hides only the right text and right icon; the collect icon keeps its current visibility.
     */
    public void hideRightViews() {
        rightTextView.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
    }

    public void setRightTextClickListener(OnClickListener l) {
        rightTextView.setOnClickListener(l);
    }

    public void setRightIconClickListener(OnClickListener l) {
        rightIcon.setOnClickListener(l);
    }

    public void setCollectIcon(int res) {
        collectIcon.setVisibility(View.VISIBLE);
        collectIcon.setImageResource(res);
    }

    public void setCollectClickListener(View.OnClickListener l) {
        collectIcon.setOnClickListener(l);
    }
}
