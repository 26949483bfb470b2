/*
 * Stand-in for the account SDK's NetworkCheckOnClickListener, which no registry serves: a click
 * goes on to afterCheck only while the device has a connected network.
 */
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

public abstract class NetworkCheckOnClickListener implements View.OnClickListener {

    public abstract void afterCheck(View v);

    @Override
    public void onClick(View v) {
        ConnectivityManager cm = (ConnectivityManager) v.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            afterCheck(v);
        } else {
            Toast.makeText(v.getContext(), "No network", Toast.LENGTH_SHORT).show();
        }
    }
}
