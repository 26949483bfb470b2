/*
 * Drives a screen that either registers a new account or resets a password, using a phone number
 * or email plus a verification code. The send-code click checks the country. On registration it
 * first asks the server whether the account is free, then requests a code by mail or phone, which
 * starts a 60-second resend countdown. The submit click validates the code and both passwords and
 * stores account, code and channel in fields. It then either registers through setPwd or looks up
 * the account's channel in distinguishAccount before calling reSetPwd. Every request runs
 * asynchronously through Retrofit and reports back with toasts and the progress dialog.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.openaccount.ui.widget.NetworkCheckOnClickListener;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.demo.ipcview.base.CommonActivity;
import com.aliyun.iot.demo.ipcview.manager.SharePreferenceManager;
import com.aliyun.iot.demo.ipcview.model.BaseCallModel;
import com.aliyun.iot.demo.ipcview.retrofit.ApiService;
import com.aliyun.iot.demo.ipcview.retrofit.CusCallbackN;
import com.aliyun.iot.demo.ipcview.retrofit.RetrofitUtil;
import com.aliyun.iot.demo.ipcview.utils.PhoneEmailUtils;
import com.aliyun.iot.demo.ipcview.view.TitleView;
import com.aliyun.iot.demo.ipcview.view.ToastUtil;
import com.aliyun.iot.ilop.demo.LoginChannel;
import com.lemeiiot.haiwaiapp.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The intent extra isRegister picks the mode for the whole screen; the send-code and submit clicks
 * both branch on it.
 */
public class SetPwdBaseActivity extends CommonActivity {

    @BindView(R.id.tv_country_num)
    TextView mTvCountryNum;
    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.tv_send_code)
    TextView mTvSendCode;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.iv_eye)
    ImageView mIvEye;
    @BindView(R.id.et_confirm_pwd)
    EditText mEtConfirmPwd;
    @BindView(R.id.iv_confirm_eye)
    ImageView mIvConfirmEye;
    @BindView(R.id.set_pwd)
    LinearLayout set_pwd;
    /**
     * Unlike the fields above, these two are looked up with findViewById in onCreate rather than
     * bound.
     */
    TitleView mTitle;
    Button mBtnRegister;

    /**
     * Both start hidden; each eye click flips its flag and switches the matching field's input
     * type.
     */
    private boolean isPwdShown = false;
    private boolean isConfirmPwdShown = false;
    /**
     * Bound to the main looper so timer ticks, which fire on the Timer's own background thread,
     * can update the send-code view on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set from the intent in onCreate and read by both click handlers to choose between the
     * register and reset paths.
     */
    private boolean isRegister;
    /**
     * Filled by the submit click before setPwd or distinguishAccount runs. Those methods and
     * reSetPwd read these fields instead of taking them as parameters, so that order must hold.
     */
    private String account;
    private String code;
    private int channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views, such as mTvCountryNum, are used right after this call, so they have to
        // be bound by the time it returns.
        super.onCreate(savedInstanceState);

        // With no country chosen yet, the country list opens for a result with request code 0.
        // Otherwise the dial prefix is shown, so a code of 86 would show as +86.
        if (IoTSmart.getCountry()==null) {
            Intent intent = new Intent(getBaseContext(), OACountryListActivity.class);
            startActivityForResult(intent, 0);
        } else {
            mTvCountryNum.setText("+"+IoTSmart.getCountry().code);
        }

        mTitle = findViewById(R.id.titleview);
        mBtnRegister = findViewById(R.id.btn_register);


        // A missing extra means registration; false switches the title and button text to the
        // reset wording.
        isRegister = getIntent().getBooleanExtra("isRegister", true);
        if (!isRegister) {
            mTitle.setTitleText(getResources().getString(R.string.reset_password));
            mBtnRegister.setText(R.string.confirm);
        }

        mTitle.setOnViewClick(new TitleView.OnViewClick() {
            @Override
            public void OnLeftClick(View view) {
                finish();
            }

            @Override
            public void OnRightClick(View view) {

            }
        });

        // Listeners are attached last because addSendListener sets the click handler on
        // mBtnRegister, which is only looked up a few lines above.
        addSendListener();
    }

    protected void addSendListener() {
        mTvSendCode.setOnClickListener(new NetworkCheckOnClickListener() {
            @Override
            public void afterCheck(View v) {
                // The code requests need a country: with none chosen, the country list opens again.
                if (IoTSmart.getCountry() == null) {
                    startActivityForResult(new Intent(getBaseContext(), OACountryListActivity.class), 0);
                    return;
                }
                // Trimmed so stray spaces neither pass the empty check nor reach the server.
                String phoneOrEmail = mEtAccount.getText().toString().trim();
                if (TextUtils.isEmpty(phoneOrEmail)) {
                    ToastUtil.show(getBaseContext(), getString(R.string.register_phone_input_account));
                    return;
                }
                // The same email test decides the request type here and the channel on submit, so
                // an account typed the same way takes the same path in both.
                boolean isEmail = PhoneEmailUtils.IsEmail(phoneOrEmail);

                // Registration first checks that the account is new.
                if (isRegister) {
                    checkAccount(phoneOrEmail, isEmail);
                } else {
                    getVerificationCode(isEmail, phoneOrEmail);
                }

            }
        });


        //眼睛显示隐藏
        mIvEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Changing the input type moves the cursor, so the selection is put back at the end.
                isPwdShown = !isPwdShown;
                if (isPwdShown) {
                    mIvEye.setImageResource(R.mipmap.login_eye_show);
                    mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtPwd.setSelection(mEtPwd.getText().toString().length());
                } else {
                    mIvEye.setImageResource(R.mipmap.login_eye_close);
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtPwd.setSelection(mEtPwd.getText().toString().length());
                }
            }
        });
        // Same toggle as above for the confirmation field, with its own flag and icon.
        mIvConfirmEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isConfirmPwdShown = !isConfirmPwdShown;
                if (isConfirmPwdShown) {
                    mIvConfirmEye.setImageResource(R.mipmap.login_eye_show);
                    mEtConfirmPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtConfirmPwd.setSelection(mEtConfirmPwd.getText().toString().length());
                } else {
                    mIvConfirmEye.setImageResource(R.mipmap.login_eye_close);
                    mEtConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtConfirmPwd.setSelection(mEtConfirmPwd.getText().toString().length());
                }
            }
        });

        // Checks run in the order country, code, password lengths, password match; the first
        // failure shows its toast and stops the click.
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IoTSmart.getCountry() == null) {
                    startActivityForResult(new Intent(getBaseContext(), OACountryListActivity.class), 0);
                    return;
                }
                account = mEtAccount.getText().toString().trim();
                boolean isEmail = PhoneEmailUtils.IsEmail(account);

                code = mEtCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(getBaseContext(), getString(R.string.verification_code));
                    return;
                }
                // The channel field is only read by setPwd; the reset path works out its channel
                // again in distinguishAccount.
                if (isEmail) {
                    channel = LoginChannel.Email.getChannel();
                } else {
                    channel = LoginChannel.Phone.getChannel();
                }
                String pwd = mEtPwd.getText().toString().trim();
                String confirmPwd = mEtConfirmPwd.getText().toString().trim();

                // checkPwd returns true for an invalid password, and the || short-circuits, so at
                // most one toast shows. A 5-character pwd stops here without confirmPwd being
                // checked.
                if (checkPwd(pwd) || checkPwd(confirmPwd)) {
                    return;
                }

                // Compared after trimming, so "abc123 " and "abc123" count as equal.
                if (!pwd.equals(confirmPwd)) {
                    ToastUtil.show(getApplication(), getString(R.string.illegal_password));
                    return;
                }

                if (isRegister) {
                    setPwd(pwd);

                } else {
                    distinguishAccount(pwd);
                }

            }
        });
    }

    /**
     * The send button is disabled as soon as the request is queued, whatever its outcome. Only the
     * countdown in startTimer enables it again, about 60 seconds later.
     */
    protected void getVerificationCode(boolean isEmail, String phoneOrEmail) {
        if (isEmail) {
            getCodeByMail(phoneOrEmail);
        } else {
            getCode(phoneOrEmail);
        }
        startTimer();
        mTvSendCode.setEnabled(false);

    }

    /**
     * Sends codeType 1 with the chosen country code. onSuc shows the success toast without looking
     * at the response body, and getCode does the same for phones.
     */
    protected void getCodeByMail(String mail) {

        showProgressDialog();

        Map<String, String> body = new HashMap<>();
        body.put("mail", mail);
        body.put("codeType", "1");
        // IoTSmart.getCountry() is non-null here: both clicks open the country list without one.
        // The same applies in getCode, setPwd and reSetPwd.
        body.put("locationCode", IoTSmart.getCountry().code);

        RequestBody jsonRequestBody = RetrofitUtil.getJSONRequestBody(body);
        Call<BaseCallModel<Boolean>> call = RetrofitUtil.getRetrofit("https://iot-cloud.example/", ApiService.class).sendCaptchaByMail(jsonRequestBody);
        call.enqueue(new CusCallbackN<BaseCallModel<Boolean>>(call) {
            @Override
            public void onSuc(Call<BaseCallModel<Boolean>> call, Response<BaseCallModel<Boolean>> response) {
                ToastUtil.show(getApplicationContext(), getString(R.string.verification_send_success));
                dismissProgressDialog();
            }

            @Override
            public void onFail(Call<BaseCallModel<Boolean>> call, String content) {
                ToastUtil.show(getApplicationContext(), getString(R.string.verification_send_failed));
                dismissProgressDialog();
            }
        });
    }

    protected void getCode(String phone) {

        showProgressDialog();

        Map<String, String> body = new HashMap<>();
        body.put("phone", phone);
        body.put("codeType", "1");
        body.put("locationCode", IoTSmart.getCountry().code);

        RequestBody jsonRequestBody = RetrofitUtil.getJSONRequestBody(body);
        Call<BaseCallModel<Boolean>> call = RetrofitUtil.getRetrofit("https://iot-cloud.example/", ApiService.class).getPhoneCode(jsonRequestBody);
        call.enqueue(new CusCallbackN<BaseCallModel<Boolean>>(call) {
            @Override
            public void onSuc(Call<BaseCallModel<Boolean>> call, Response<BaseCallModel<Boolean>> response) {
                ToastUtil.show(getApplicationContext(), getString(R.string.verification_send_success));
                dismissProgressDialog();
            }

            @Override
            public void onFail(Call<BaseCallModel<Boolean>> call, String content) {
                ToastUtil.show(getApplicationContext(), getString(R.string.verification_send_failed));
                dismissProgressDialog();
            }
        });
    }

    /**
     * Looks up which channel the account belongs to, then hands that channel to reSetPwd for the
     * actual reset.
     */
    protected void distinguishAccount(final String pwd) {
        showProgressDialog();
        boolean emailState = PhoneEmailUtils.IsEmail(account);
        LoginChannel loginChannel;
        if (emailState) {
            loginChannel = LoginChannel.Email;
        } else {
            loginChannel = LoginChannel.Phone;
        }
        // Shadows the channel field, computed by the same email test as on submit.
        final int channel = loginChannel.getChannel();

        Map<String, String> body = new HashMap<>();
        String newAccount = "lmiot_2_" + channel + "_" + account;
        body.put("phone", newAccount);

        RequestBody jsonRequestBody = RetrofitUtil.getJSONRequestBody(body);
        Call<BaseCallModel<String>> call = RetrofitUtil.getRetrofit("https://iot-cloud.example/", ApiService.class).distinguishAccount(jsonRequestBody);
        call.enqueue(new CusCallbackN<BaseCallModel<String>>(call) {
            @Override
            public void onSuc(Call<BaseCallModel<String>> call, Response<BaseCallModel<String>> response) {
                dismissProgressDialog();
                BaseCallModel<String> body = response.body();
                // This response is checked through getState, while setPwd checks getCode. Other
                // states close the dialog with no message; a failed request toasts.
                if (body.getState() == 200) {
                    String data = body.getData();
                    // data is parsed as an int channel and stored in preferences even when it is
                    // -1, the value treated here as unregistered.
                    int channelNumber = Integer.parseInt(data);
                    SharePreferenceManager.getInstance().setLoginChannel(channelNumber);
                    if (channelNumber == -1) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.account_unregistered));
                    } else {
                        SharePreferenceManager.getInstance().setIsSelfAccount(true);
                        // Passes the channel returned by the server, so reSetPwd builds its key
                        // from the looked-up value rather than from the email test.
                        reSetPwd(pwd,channelNumber);
                    }

                }
            }

            @Override
            public void onFail(Call<BaseCallModel<String>> call, String content) {
                dismissProgressDialog();
                ToastUtil.show(getApplicationContext(), getString(R.string.failed_to_modify_password));
            }
        });
    }

    /**
     * Returns true when the password is invalid and shows the toast itself. Invalid means empty,
     * under 6 or over 20 characters, so "12345" fails and "123456" passes.
     */
    private boolean checkPwd(String pwd) {
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 20) {
            ToastUtil.show(getApplication(), getString(R.string.illegal_password));
            return true;
        }
        return false;
    }

    /**
     * Registers the account with the code and channel stored on submit. The account doubles as the
     * nickname, and the avatar URL is sent empty.
     */
    protected void setPwd(String pwd) {
        showProgressDialog();
        Map<String, String> body = new HashMap<>();
        body.put("appId", "YOUR_APP_ID");
        body.put("avatarUrl", "");
        body.put("nickName",account);
        body.put("password", pwd);
        body.put("account", account);
        body.put("channel", channel + "");
        body.put("registerCode", code);
        body.put("phoneLocationCode", IoTSmart.getCountry().code);
        RequestBody jsonRequestBody = RetrofitUtil.getJSONRequestBody(body);
        Call<BaseCallModel<Boolean>> call = RetrofitUtil.getRetrofit("https://iot-cloud.example/", ApiService.class).doRegisterUser(jsonRequestBody);
        call.enqueue(new CusCallbackN<BaseCallModel<Boolean>>(call) {
            @Override
            public void onSuc(Call<BaseCallModel<Boolean>> call, Response<BaseCallModel<Boolean>> response) {
                dismissProgressDialog();
                BaseCallModel<Boolean> body = response.body();
                // The outcome comes from getCode. 200 finishes with RESULT_OK; 4007, 4008 and 5002
                // map to their own messages; any other code only closes the dialog.
                if (body.getCode() == 200) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.registered_successfully));
                    setResult(Activity.RESULT_OK);

                    finish();

                } else if (body.getCode() == 4007) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.verification_failed));

                } else if (body.getCode() == 4008) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.account_already_exists));

                } else if (body.getCode() == 5002) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.registration_failure));
                }

            }

            @Override
            public void onFail(Call<BaseCallModel<Boolean>> call, String content) {
                dismissProgressDialog();
                ToastUtil.show(getApplicationContext(), getString(R.string.registration_failure));
            }
        });
    }

    /**
     * Resets the password for the key lmiot_2_<channelNumber>_<account>, using the code entered on
     * submit.
     */
    private void reSetPwd(String pwd, int channelNumber) {
        showProgressDialog();

        Map<String, String> body = new HashMap<>();
        body.put("code", code);
        body.put("newPass", pwd);
        body.put("countryCode", IoTSmart.getCountry().code);
        String newAccount = "lmiot_2_" + channelNumber + "_" + account;
        body.put("phone", newAccount);
        body.put("appId", "YOUR_APP_ID");
        RequestBody jsonRequestBody = RetrofitUtil.getJSONRequestBody(body);
        Call<BaseCallModel<Boolean>> call = RetrofitUtil.getRetrofit("https://iot-cloud.example/", ApiService.class).resetPassword(jsonRequestBody);
        call.enqueue(new CusCallbackN<BaseCallModel<Boolean>>(call) {
            @Override
            public void onSuc(Call<BaseCallModel<Boolean>> call, Response<BaseCallModel<Boolean>> response) {
                dismissProgressDialog();

                BaseCallModel<Boolean> body = response.body();

                // The Boolean in data decides the outcome. True finishes with RESULT_OK, and false
                // or none keeps the screen so the user can retry.
                if (Boolean.TRUE.equals(body.getData())) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.password_modified_successfully));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtil.show(getApplicationContext(), getString(R.string.failed_to_modify_password));
                }
            }

            @Override
            public void onFail(Call<BaseCallModel<Boolean>> call, String content) {
                dismissProgressDialog();
                ToastUtil.show(getApplicationContext(), getString(R.string.failed_to_modify_password));
            }
        });
    }

    /**
     * Supplies this screen's layout resource to CommonActivity through the override.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_set_pwd;
    }


    /** Cancelled when the screen is destroyed. */
    private Timer timer;

    /**
     * Schedules a tick right away and then every 1000 ms. The counter lives in the task and is
     * only touched inside the posted runnable, so it changes on the main thread only.
     */
    public void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            private int counter = 60;

            @Override
            public void run() {

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The ticks show (60) down to (1). At 0 the plain label returns, the
                        // button is enabled and the timer is cancelled, so the wait is 61 ticks,
                        // about 60 seconds.
                        if (counter > 0) {
                            // Guards against ticks that run after the bound views have been set to
                            // null.
                            if (mTvSendCode != null) {
                                mTvSendCode.setText(getResources().getString(R.string.resend) + "(" + counter + ")");
                            }
                        } else {
                            if (mTvSendCode != null) {
                                mTvSendCode.setText(getResources().getString(R.string.resend));
                                mTvSendCode.setEnabled(true);
                                // Cancels whichever Timer the field holds at the moment this runs.
                                timer.cancel();
                            }
                        }

                        counter--;
                    }
                });

            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no more ticks are posted once the screen is gone. The field is
        // null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    protected void onSetPwdButtonClicked(String pwd) {

    }

    /**
     * A missing body, or data that isn't false, counts as "already exists" and no code is sent. A
     * failed request shows the same message.
     */
    private void checkAccount(final String account, final boolean isEmail) {
        //进行账号判重
        ApiService api = RetrofitUtil.getRetrofit("https://iot-cloud.example/", ApiService.class);
        // The channel goes as a string: the email channel for an email account and the phone
        // channel otherwise.
        Map<String, String> body = new HashMap<>();
        body.put("channel", isEmail ? "" + LoginChannel.Email.getChannel() : "" + LoginChannel.Phone.getChannel());
        body.put("account", account);
        body.put("appId", "YOUR_APP_ID");

        Call<BaseCallModel<Boolean>> call = api.phoneOrEmail(RetrofitUtil.getJSONRequestBody(body));
        call.enqueue(new CusCallbackN<BaseCallModel<Boolean>>(call) {
            @Override
            public void onSuc(Call<BaseCallModel<Boolean>> call, Response<BaseCallModel<Boolean>> response) {
                BaseCallModel<Boolean> body = response.body();
                if (body == null || !Boolean.FALSE.equals(body.getData())) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.account_already_exists));

                } else {
                    // The code request, and with it the countdown, starts only after this check
                    // passes.
                    getVerificationCode(isEmail, account);
                }

                dismissProgressDialog();
            }

            @Override
            public void onFail(Call<BaseCallModel<Boolean>> call, String msg) {
                ToastUtil.show(getActivity(), getResources().getString(R.string.account_already_exists));
                dismissProgressDialog();
            }
        });
    }
}
