// Stand-in for the Sneaker banner library (Hamadakram's, not served): a banner at the top of the
// activity with a title and a message. A tap hides it and calls its listener; with autoHide it
// hides itself after its duration. Java, as the library is, so that callers may read `view` or
// call getView().
package com.obratia.xtudr;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.obratia.xtudr.interfaces.OnSneakerClickListener;

public class Sneaker {
    private final Activity activity;
    private final LinearLayout view;
    private final TextView title;
    private final TextView message;
    private final Runnable hider = this::hide;
    private OnSneakerClickListener listener;
    private int duration = 3000;
    private boolean autoHide = true;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int cornerRadius;
    private int margin;

    private Sneaker(Activity activity) {
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(padding, padding, padding, padding);
        title = new TextView(activity);
        title.setTextSize(16);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        message = new TextView(activity);
        message.setTextSize(14);
        view.addView(title);
        view.addView(message);
        title.setVisibility(View.GONE);
        view.setOnClickListener(v -> {
            hide();
            if (listener != null) {
                listener.onSneakerClick(v);
            }
        });
    }

    public static Sneaker with(Activity activity) {
        return new Sneaker(activity);
    }

    public Sneaker setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public Sneaker setTitle(String text, int colorRes) {
        title.setTextColor(ContextCompat.getColor(activity, colorRes));
        return setTitle(text);
    }

    public Sneaker setMessage(String text, int colorRes) {
        message.setText(text);
        message.setTextColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    public Sneaker setDuration(int millis) {
        duration = millis;
        return this;
    }

    public Sneaker autoHide(boolean autoHide) {
        this.autoHide = autoHide;
        return this;
    }

    public Sneaker setHeight(int height) {
        this.height = height;
        return this;
    }

    public Sneaker setTypeface(Typeface typeface) {
        title.setTypeface(typeface, Typeface.BOLD);
        message.setTypeface(typeface);
        return this;
    }

    public Sneaker setOnSneakerClickListener(OnSneakerClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Corner radius and the margin around the banner, in px. */
    public Sneaker setCornerRadius(int radius, int margin) {
        cornerRadius = radius;
        this.margin = margin;
        return this;
    }

    /** Shows the banner on a background of the colour resource [colorRes]. */
    public void sneak(int colorRes) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(activity, colorRes));
        background.setCornerRadius(cornerRadius);
        view.setBackground(background);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
        params.setMargins(margin, margin, margin, margin);
        hide();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, params);
        if (autoHide) {
            view.postDelayed(hider, duration);
        }
    }

    public void hide() {
        view.removeCallbacks(hider);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void clearListeners() {
        listener = null;
    }

    public View getView() {
        return view;
    }
}
