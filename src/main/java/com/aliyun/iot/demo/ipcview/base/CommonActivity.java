package com.aliyun.iot.demo.ipcview.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of every screen. onCreate runs initWindows(), sets the layout of getContentLayoutId(),
 * binds it with ButterKnife and then runs initWidget(), so the bound fields are set when a
 * subclass's onCreate goes on.
 */
public abstract class CommonActivity extends FragmentActivity {

    protected final String TAG = getClass().getSimpleName();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindows();
        setContentView(getContentLayoutId());
        ButterKnife.bind(this);
        initWidget(savedInstanceState);
    }

    protected abstract int getContentLayoutId();

    protected void initWindows() {
    }

    protected void initWidget(Bundle savedInstanceState) {
    }

    public Activity getActivity() {
        return this;
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
