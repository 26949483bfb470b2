/*
 * Builds its three text views in code, left to right. The constructor reads the title from
 * android:text and sends both side clicks to one OnViewClick listener. That listener may be set at
 * any time or never; until then clicks do nothing.
 */
package com.aliyun.iot.demo.ipcview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each screen's bar: a back button on the left, the title (android:text in the layout) and a
 * right text, hidden until shown.
 */
public class TitleView extends LinearLayout {

    public interface OnViewClick {
        void OnLeftClick(View view);

        void OnRightClick(View view);
    }

    private final TextView mLeft;
    private final TextView mTitle;
    private final TextView mRight;
    private OnViewClick onViewClick;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeft = addText("<", 0);
        mTitle = addText("", 1);
        mTitle.setGravity(Gravity.CENTER);
        mRight = addText("", 0);
        mRight.setVisibility(GONE);
        // Only android:text is asked for, so index 0 is that attribute; without it the title shows
        // empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTitle.setText(a.getText(0));
        // recycle hands the array back to the system, so it must not be read after this.
        a.recycle();
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClick != null) {
                    onViewClick.OnLeftClick(v);
                }
            }
        });
        mRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClick != null) {
                    onViewClick.OnRightClick(v);
                }
            }
        });
    }

    private TextView addText(String text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(18);
        view.setPadding(24, 24, 24, 24);
        // Weight 0 gives a wrap-content side view; the title's width 0 with weight 1 takes all
        // space left between the sides.
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setRightText(String text) {
        mRight.setText(text);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; the right text starts GONE, so a screen must call
     * this to show it.
     */
    public void setRightTextVisibility(int visibility) {
        mRight.setVisibility(visibility);
    }

    public void setOnViewClick(OnViewClick onViewClick) {
        this.onViewClick = onViewClick;
    }
}
