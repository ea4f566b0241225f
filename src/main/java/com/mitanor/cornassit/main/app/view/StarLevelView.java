/*
 * A five-star rating view that inflates its layout once and keeps the five star images in
 * starViews in order. No method shown here changes them after creation.
 */
package com.mitanor.cornassit.main.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mitanor.cornassit.R;

public class StarLevelView extends FrameLayout {
    
    /**
     * Index 0 to 4 holds iv_1 to iv_5, filled by initViews from the constructor.
     */
    private ImageView starViews[] = new ImageView[5];

    public StarLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StarLevelView(Context context) {
        this(context, null);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.star_level_view, this, true);
        starViews[0] = (ImageView) findViewById(R.id.iv_1);
        starViews[1] = (ImageView) findViewById(R.id.iv_2);
        starViews[2] = (ImageView) findViewById(R.id.iv_3);
        starViews[3] = (ImageView) findViewById(R.id.iv_4);
        starViews[4] = (ImageView) findViewById(R.id.iv_5);
    }
    
}
