/*
 * A text view that fits as many labels on one line as its width allows. setLabels stores the list
 * and requests layout, and onLayout rebuilds the text by measuring each candidate with the view's
 * own paint. Labels are shown in list order, with two spaces between them.
 */
package com.mitanor.cornassit.main.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

import unnamed.StringUtils;

public class CategoryLabelView extends TextView {

    private List<String> labels;

    public CategoryLabelView(Context context) {
        this(context, null);
    }

    public CategoryLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
        requestLayout();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getWidth();
        // A width of 0 means the view has not been laid out yet, so the text is left unchanged
        // until a later pass.
        if (labels != null && width != 0) {
            StringBuilder textBuffer = new StringBuilder();
            float currentWidth = 0;
            // Example: width 100 and label widths 60, 30, 30 (spaces included). The first two fit
            // at 90, the third would reach 120, so the loop stops. Later labels are not tried even
            // if they are shorter.
            for (int i = 0; i < labels.size(); i++) {
                // The prefix depends on the index, so if the first label is empty the next one
                // still starts with two spaces, and it is not forced in the way index 0 is.
                String labelPrefix = i == 0 ? "" : "  ";
                if (StringUtils.isEmpty(labels.get(i))) {
                    continue;
                }
                float subWidth = measureTextWidth(labelPrefix + labels.get(i));
                // the first label is always shown, later ones only while they fit
                if (currentWidth + subWidth <= width || i == 0) {
                    textBuffer.append(labelPrefix + labels.get(i));
                    currentWidth += subWidth;
                } else {
                    break;
                }
            }
            setText(textBuffer.toString());
        }
    }

    private float measureTextWidth(String text) {
        Paint paint = getPaint();
        return paint.measureText(text);
    }
}
