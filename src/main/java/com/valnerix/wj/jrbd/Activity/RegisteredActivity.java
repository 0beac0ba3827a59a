/*
 * Registration screen: the user asks for an SMS code for a phone number, then submits phone, code
 * and password with the app code as type. The code button sends only when the number is non-empty,
 * at least 11 characters and accepted by isValidPhone; a 200 reply starts SmsCountDownTimer, which
 * disables the button and shows the seconds left. register checks only that the three fields are
 * non-empty; a 200 reply closes the screen, a 400 reply shows the server msg, and any other code
 * is ignored.
 */
package com.valnerix.wj.jrbd.Activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a_2;
import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.google.gson.Gson;
import com.valnerix.wj.jrbd.Gson.Codegson;
import com.valnerix.wj.jrbd.MyApp;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.xmybao.wj.jrbd.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面：手机号、验证码、密码
 */
public class RegisteredActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvYanzhengma;//获取验证码按钮
    private EditText edtPhone;//输入手机号
    private EditText edtPassword;//输入密码
    private EditText edtCode;//验证码
    /**
     * Created once in onCreate; start() is called after each successful send.
     */
    private SmsCountDownTimer smsCountDownTimer;//倒计时对象
    /**
     * From MyApp.getAppCode(), sent as type with both requests.
     */
    private String userType;//用户类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        userType = MyApp.getAppCode();
        initViews();
        // 60000 ms in total with a tick every 1000 ms.
        smsCountDownTimer = new SmsCountDownTimer(60000, 1000);
    }

    /**
     * @description 初始化结构，和控件的点击事件
     */
    private void initViews() {
        tvYanzhengma = findViewById(R.id.tv_yanzhengma);
        tvYanzhengma.setOnClickListener(this);
        edtPhone = findViewById(R.id.edt_phone);
        edtPassword = findViewById(R.id.edt_password);
        edtCode = findViewById(R.id.edt_code);
        findViewById(R.id.bt_zhuce).setOnClickListener(this);
        findViewById(R.id.bt_guanbi).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_zhuce:
                if (!ClickGuard.isFastClick()) {
                    register(edtPhone.getText().toString());
                }
                break;
            case R.id.bt_guanbi:
                if (!ClickGuard.isFastClick()) {
                    finish();
                }
                break;
            case R.id.tv_yanzhengma:
                if (!ClickGuard.isFastClick()) {
                    String phone = edtPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
                    } else if (phone.length() < 11) {
                        Toast.makeText(this, "请输入您的正确格式手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isValidPhone(phone)) {
                            sendSmsCode(phone);
                        }
                    }
                }
                break;

        }
    }

    /**
     * @description 注册用户
     */
    private void register(String phone) {
        // Fields are checked in the order phone, code, password, and only the first empty one is
        // reported; no format check is made here.
        String code = edtCode.getText().toString();
        String password = edtPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("service", "App.User_User.Register");
            map.put("phone", phone);
            map.put("code", code);
            map.put("pwd", password);
            map.put("type", userType);
            a_2.a(ApiConfig.API_URL).a(map).a(new c_2() {
                @Override
                public void c(d_2<String> response) {
                    // Only codes 200 and 400 are handled; on 200 the screen finishes and a toast
                    // asks the user to log in.
                    Codegson codegson = new Gson().fromJson(response.a(), Codegson.class);
                    if (codegson.getCode() == 200) {
                        finish();
                        Toast.makeText(RegisteredActivity.this, "注册成功，请登录", Toast.LENGTH_SHORT).show();
                    } else if (codegson.getCode() == 400) {
                        Toast.makeText(RegisteredActivity.this, codegson.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * @description 发送验证码
     */
    private void sendSmsCode(String phone) {
        // Goes to ApiConfig.SMS_URL rather than API_URL; the countdown starts only on a 200 reply,
        // so a failed send leaves the button clickable.
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.User_User.Sms");
        map.put("phone", phone);
        map.put("type", userType);
        a_2.a(ApiConfig.SMS_URL).a(map).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                Codegson codegson = new Gson().fromJson(response.a(), Codegson.class);
                if (codegson.getCode() == 200) {
                    smsCountDownTimer.start();
                    Toast.makeText(RegisteredActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                } else if (codegson.getCode() == 400) {
                    Toast.makeText(RegisteredActivity.this, codegson.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so no pending tick updates tvYanzhengma after the activity is
        // gone.
        smsCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Each tick disables the code button and shows whole seconds left by integer division, e.g.
     * 42500 ms gives 42s; onFinish re-enables it with the plain resend label.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvYanzhengma.setClickable(false);
            tvYanzhengma.setText("重新发送" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvYanzhengma.setClickable(true);
            tvYanzhengma.setText("重新发送");
        }
    }

    /**
     * @description 正则手机号
     */
    private boolean isValidPhone(String str) {
        // Requires exactly 11 digits, the first 1 and the second 3 to 9; matches() tests the whole
        // string, so 13900000000 passes while 12900000000 or a 12-digit string fails.
        Pattern p;
        Matcher m;
        String regex = "[1][3456789]\\d{9}";
        p = Pattern.compile(regex);
        m = p.matcher(str);
        return m.matches();
    }
}
