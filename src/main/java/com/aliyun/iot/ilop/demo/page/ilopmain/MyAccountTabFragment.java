/*
 * Reads the saved account and language when its view is built. Clicks on the rows become screen
 * starts, dialogs or settings writes. Picking a language saves "zh" or "en" and redraws its label
 * at once. Logout clears the saved token, opens login and finishes the host activity.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.iot.demo.ipcview.dialog.BaseDialog;
import com.aliyun.iot.demo.ipcview.manager.SharePreferenceManager;
import com.aliyun.iot.demo.ipcview.utils.Utils;
import com.aliyun.iot.ilop.demo.page.login3rd.ChangePwdActivity;
import com.aliyun.iot.ilop.demo.page.login3rd.LoginActivity;
import com.lemeiiot.haiwaiapp.R;

/**
 * The account tab: the account that logged in, the language, and rows for the password, help,
 * the vendor's services, the camera's Wi-Fi and logout. MyAccountTabFragment_ViewBinding sends
 * the clicks of nine views to onViewClicked.
 */
public class MyAccountTabFragment extends Fragment {

    /**
     * Valid only between ButterKnife.bind in onCreateView and unbind in onDestroyView.
     */
    TextView myUserNameTV;
    TextView current_language;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Before any login the saved account is null, and the row shows empty.
        myUserNameTV.setText(Utils.getUserPhone());
        showLanguage();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void showLanguage() {
        // Index 1 is Chinese and 0 English, the same order the language dialog uses; for example,
        // isZh() true picks entry 1.
        current_language.setText(getResources().getStringArray(R.array.languages)[Utils.isZh() ? 1 : 0]);
    }

    private String getVersionName() {
        try {
            return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when the package cannot find itself; the about text and feedback
            // subject then end in a bare space.
            return "";
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_account_safe:
                startActivity(new Intent(getActivity(), ChangePwdActivity.class));
                break;
            case R.id.ll_language:
                // languages: English, then Chinese
                new AlertDialog.Builder(getActivity()).setItems(R.array.languages, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the picked row: 1 saves "zh", any other row saves "en". A saved
                        // choice outranks the device language in Utils.isZh.
                        SharePreferenceManager.getInstance().setLanguage(which == 1 ? "zh" : "en");
                        showLanguage();
                    }
                }).show();
                break;
            case R.id.ll_about_app:
                // Shows the app name and its version name, with one confirm button that only
                // closes the dialog.
                new BaseDialog.Builder().view(R.layout.dialog_common)
                        .content(getString(R.string.app_name) + " " + getVersionName())
                        .rightBtnText(getString(R.string.confirm))
                        .create()
                        .show(getFragmentManager(), "");
                break;
            case R.id.ll_feedback:
                // Opens a mail app addressed to feedback_email, with the app name and version name
                // as subject.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)))
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getVersionName()));
                break;
            case R.id.ll_more_service:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_service_url))));
                break;
            case R.id.ll_traffic_management:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.traffic_management_url))));
                break;
            case R.id.ll_ap_wifi:
                // The phone joins the camera's hotspot in Android's Wi-Fi settings.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.bt_exit:
            case R.id.ll_exit:
                // Only the token is cleared; the saved account and the account list stay, so the
                // login screen can still offer them.
                SharePreferenceManager.getInstance().setAccessToken(null);
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing the host keeps back from returning to the main screen after logout.
                getActivity().finish();
                break;
        }
    }
}
