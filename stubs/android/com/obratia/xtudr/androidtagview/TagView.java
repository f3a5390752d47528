// Stand-in for whilu's AndroidTagView tag (co.lujun.androidtagview, not served): one tag, a text on
// a rounded background with an optional border. Java, as the library is.
package com.obratia.xtudr.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public TagView(Context context, String text) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setText(text);
        setGravity(Gravity.CENTER);
        setTextSize(13);
        setPadding((int) (10 * density), (int) (8 * density), (int) (10 * density), (int) (8 * density));
        background.setColor(Color.parseColor("#33F44336"));
        background.setCornerRadius(15 * density);
        setBackground(background);
    }

    public void setTagBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setTagTextColor(int color) {
        setTextColor(color);
    }

    /** Radius of the corners, in px. */
    public void setBorderRadius(float radius) {
        background.setCornerRadius(radius);
    }

    /** Width of the border, in px; 0 draws none. */
    public void setBorderWidth(float width) {
        background.setStroke((int) width, Color.parseColor("#88F44336"));
    }
}
