/*
 * Builds a one-button dialog fragment. Builder writes each setting straight into the one
 * BaseDialog it makes up front, and create() hands back that same instance, so a Builder yields a
 * single dialog. onCreateView reads those fields later to inflate the layout and fill both text
 * views.
 */
package com.aliyun.iot.demo.ipcview.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.demo.ipcview.R;

/**
 * A dialog of a layout with a content text (tv_content) and a right button (tv_right). The right
 * button runs its listener, then closes the dialog.
 */
public class BaseDialog extends DialogFragment {

    private int layoutId;
    private String content;
    private String rightBtnText;
    private View.OnClickListener clickRight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout given to view() must hold tv_content and tv_right for the two lookups below
        // to find their views.
        View view = inflater.inflate(layoutId, container, false);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        TextView right = view.findViewById(R.id.tv_right);
        right.setText(rightBtnText);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener is allowed; the button then only closes the dialog.
                if (clickRight != null) {
                    clickRight.onClick(v);
                }
                dismiss();
            }
        });
        return view;
    }

    public static class Builder {

        private final BaseDialog dialog = new BaseDialog();

        public Builder view(int layoutId) {
            dialog.layoutId = layoutId;
            return this;
        }

        public Builder content(String content) {
            dialog.content = content;
            return this;
        }

        public Builder rightBtnText(String rightBtnText) {
            dialog.rightBtnText = rightBtnText;
            return this;
        }

        public Builder clickRight(View.OnClickListener clickRight) {
            dialog.clickRight = clickRight;
            return this;
        }

        /**
         * Cancelable goes to the fragment at once instead of a field, so onCreateView need not
         * apply it.
         */
        public Builder canCancel(boolean canCancel) {
            dialog.setCancelable(canCancel);
            return this;
        }

        public BaseDialog create() {
            return dialog;
        }
    }
}
