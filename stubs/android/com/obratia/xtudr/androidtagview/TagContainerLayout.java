// Stand-in for whilu's AndroidTagView container (co.lujun.androidtagview, not served): lays its
// tags out in rows that wrap, each row placed by the container's gravity (left, center or right).
// Java, as the library is, so that callers may use both `gravity` and setGravity().
package com.obratia.xtudr.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class TagContainerLayout extends ViewGroup {
    private final int interval;
    private int gravity = Gravity.START;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        // The container draws no background or border of its own. The library's TagContainerLayout
        // draws a tinted, rounded background and border by default.
        super(context, attrs);
        interval = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    public void addTag(String text) {
        addView(new TagView(getContext(), text));
    }

    public TagView getTagView(int position) {
        return (TagView) getChildAt(position);
    }

    public void removeAllTags() {
        removeAllViews();
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(Math.max(available, 0), MeasureSpec.AT_MOST);
        measureChildren(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int rowWidth = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (rowWidth > 0 && rowWidth + interval + w > available) {
                height += rowHeight + interval;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? interval : 0) + w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            widest = Math.max(widest, rowWidth);
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = widest + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int first = 0;
        while (first < getChildCount()) {
            int last = first;
            int rowWidth = getChildAt(first).getMeasuredWidth();
            int rowHeight = getChildAt(first).getMeasuredHeight();
            while (last + 1 < getChildCount()
                    && rowWidth + interval + getChildAt(last + 1).getMeasuredWidth() <= available) {
                last++;
                rowWidth += interval + getChildAt(last).getMeasuredWidth();
                rowHeight = Math.max(rowHeight, getChildAt(last).getMeasuredHeight());
            }
            int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            int left = getPaddingLeft();
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                left += (available - rowWidth) / 2;
            } else if (horizontal == Gravity.RIGHT) {
                left += available - rowWidth;
            }
            for (int i = first; i <= last; i++) {
                View child = getChildAt(i);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + interval;
            }
            top += rowHeight + interval;
            first = last + 1;
        }
    }
}
