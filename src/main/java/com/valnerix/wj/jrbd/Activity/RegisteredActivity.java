package com.valnerix.wj.jrbd.Activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.a.a.j.a_2;
import com.google.gson.Gson;
import com.valnerix.wj.jrbd.Gson.Codegson;
import com.valnerix.wj.jrbd.MyApp;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.xmybao.wj.jrbd.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面：手机号、验证码、密码
 */
public class RegisteredActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvYanzhengma;//获取验证码按钮
    private EditText edtPhone, edtCode, edtPassword;
    private CountDownTimer smsCountDownTimer;//倒计时对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        tvYanzhengma = findViewById(R.id.tv_yanzhengma);
        edtPhone = findViewById(R.id.edt_phone);
        edtCode = findViewById(R.id.edt_code);
        edtPassword = findViewById(R.id.edt_password);
        tvYanzhengma.setOnClickListener(this);
        findViewById(R.id.bt_zhuce).setOnClickListener(this);
        findViewById(R.id.bt_guanbi).setOnClickListener(this);
        smsCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                tvYanzhengma.setClickable(false);
                tvYanzhengma.setText("重新发送" + l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvYanzhengma.setClickable(true);
                tvYanzhengma.setText("重新发送");
            }
        };
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        String phone = edtPhone.getText().toString();
        switch (view.getId()) {
            case R.id.bt_guanbi:
                finish();
                break;
            case R.id.tv_yanzhengma:
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
                } else if (phone.length() < 11) {
                    Toast.makeText(this, "请输入您的正确格式手机号", Toast.LENGTH_SHORT).show();
                } else if (phone.matches("[1][3456789]\\d{9}")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("service", "App.User_User.Sms");
                    map.put("phone", phone);
                    map.put("type", MyApp.getAppCode());
                    post(ApiConfig.SMS_URL, map, "发送成功");
                }
                break;
            case R.id.bt_zhuce:
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edtCode.getText().toString())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edtPassword.getText().toString())) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("service", "App.User_User.Register");
                    map.put("phone", phone);
                    map.put("code", edtCode.getText().toString());
                    map.put("pwd", edtPassword.getText().toString());
                    map.put("type", MyApp.getAppCode());
                    post(ApiConfig.API_URL, map, "注册成功，请登录");
                }
                break;
        }
    }

    /**
     * @description 发送请求；200 时提示 success（验证码开始倒计时，注册则关闭页面），400 时提示服务器信息
     */
    private void post(String url, final Map<String, String> map, final String success) {
        a_2 request = (a_2) com.a.a.a_2.a(url)//
                .a(map);
        request.a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                Codegson codegson = new Gson().fromJson(response.a(), Codegson.class);
                if (codegson.getCode() == 200) {
                    Toast.makeText(RegisteredActivity.this, success, Toast.LENGTH_SHORT).show();
                    if (map.containsKey("code")) {
                        finish();
                    } else {
                        smsCountDownTimer.start();
                    }
                } else if (codegson.getCode() == 400) {
                    Toast.makeText(RegisteredActivity.this, codegson.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
