/*
 * Connects a MyAccountTabFragment to its view hierarchy: the constructor fills the fragment's two
 * TextView fields, then finds nine clickable views and sends every click to the fragment's single
 * onViewClicked(View) handler, which gets the clicked view and can tell the views apart by id.
 * unbind() undoes all of this by clearing the fragment fields, detaching each listener and
 * dropping each held view. unbind() works once per binding; a second call throws because target is
 * already null by then.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lemeiiot.haiwaiapp.R;

public class MyAccountTabFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are written and whose handler is called. Setting it to null in
     * unbind() is how a repeated unbind is detected.
     */
    private MyAccountTabFragment target;

    /**
     * These fields keep each clickable view so that unbind() can remove the listener from the same
     * instance it was set on.
     */
    private View view2131230825;
    private View view2131230828;
    private View view2131230826;
    private View view2131230758;
    private View view2131230851;
    private View view2131230775;
    private View view2131230747;
    private View view2131230791;
    private View view2131230745;

    /**
     * source is the root view searched for every id. If an id is missing, ButterKnife's Utils
     * throws an exception whose message includes the quoted description, such as "method
     * 'onViewClicked'".
     */
    public MyAccountTabFragment_ViewBinding(final MyAccountTabFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds the view and casts it to TextView. A layout whose view
        // under this id has another type fails here rather than later.
        target.myUserNameTV = Utils.findRequiredViewAsType(source, R.id.my_username_textview, "field 'myUserNameTV'", TextView.class);
        target.current_language = Utils.findRequiredViewAsType(source, R.id.current_language, "field 'current_language'", TextView.class);
        view2131230825 = Utils.findRequiredView(source, R.id.ll_about_app, "method 'onViewClicked'");
        // ButterKnife's debouncing listener drops a click that arrives before the previous one has
        // been posted back, so a fast double tap calls onViewClicked only once.
        view2131230825.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131230828 = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onViewClicked'");
        view2131230828.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131230826 = Utils.findRequiredView(source, R.id.ll_language, "method 'onViewClicked'");
        view2131230826.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131230758 = Utils.findRequiredView(source, R.id.ll_exit, "method 'onViewClicked'");
        view2131230758.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131230851 = Utils.findRequiredView(source, R.id.ll_more_service, "method 'onViewClicked'");
        view2131230851.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both this button and the ll_exit row reach the same handler. Which action runs depends
        // only on the id that onViewClicked sees.
        view2131230775 = Utils.findRequiredView(source, R.id.bt_exit, "method 'onViewClicked'");
        view2131230775.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131230747 = Utils.findRequiredView(source, R.id.ll_account_safe, "method 'onViewClicked'");
        view2131230747.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131230791 = Utils.findRequiredView(source, R.id.ll_ap_wifi, "method 'onViewClicked'");
        view2131230791.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131230745 = Utils.findRequiredView(source, R.id.ll_traffic_management, "method 'onViewClicked'");
        view2131230745.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The reference is copied to a local before the field is nulled, so the lines below can
        // still clear the fragment's fields.
        MyAccountTabFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields stops it from holding on to a view hierarchy that has been
        // torn down.
        target.myUserNameTV = null;
        target.current_language = null;

        // Each anonymous listener captures target. Removing it before the view reference is
        // dropped keeps the fragment from staying reachable through the view.
        view2131230825.setOnClickListener(null);
        view2131230825 = null;
        view2131230828.setOnClickListener(null);
        view2131230828 = null;
        view2131230826.setOnClickListener(null);
        view2131230826 = null;
        view2131230758.setOnClickListener(null);
        view2131230758 = null;
        view2131230851.setOnClickListener(null);
        view2131230851 = null;
        view2131230775.setOnClickListener(null);
        view2131230775 = null;
        view2131230747.setOnClickListener(null);
        view2131230747 = null;
        view2131230791.setOnClickListener(null);
        view2131230791 = null;
        view2131230745.setOnClickListener(null);
        view2131230745 = null;
    }
}
