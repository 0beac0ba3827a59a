/*
 * Feedback screen: the user types text, and a submit tap with non-empty text sends it with the
 * saved token, user id and app code, closing the screen when the reply's code is 200. Both buttons
 * pass through ClickGuard.isFastClick, so a repeated tap is ignored. submit builds the request
 * map, and the callback parses the reply into Codegson to choose between success and showing the
 * server's msg.
 */
package com.valnerix.wj.jrbd.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

/**
 * 意见反馈
 */
public class FanKuiActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_kui);
        edtContent = findViewById(R.id.edt_content);
        findViewById(R.id.bt_finish).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_finish:
                if (!ClickGuard.isFastClick()) {
                    finish();
                }
                break;
            case R.id.bt_submit:
                if (!ClickGuard.isFastClick()) {
                    // Only an empty string is rejected; whitespace-only text passes and is sent.
                    if (TextUtils.isEmpty(edtContent.getText().toString())) {
                        Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    } else {
                        submit(edtContent.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * @description 提交反馈
     */
    private void submit(String content) {
        // token and user_id come from the token preferences file and default to empty strings,
        // which are still sent, when nothing was saved.
        SharedPreferences sp = getSharedPreferences("token", MODE_PRIVATE);
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.User_User.Feedback");
        map.put("token", sp.getString("token", ""));
        map.put("userid", sp.getString("user_id", ""));
        map.put("type", MyApp.getAppCode());
        map.put("content", content);
        // The reply text from response.a() is parsed with Gson; any code other than 200 shows msg
        // as a toast and keeps the screen open for another try.
        a_2.a(ApiConfig.API_URL).a(map).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                Codegson codegson = new Gson().fromJson(response.a(), Codegson.class);
                if (codegson.getCode() == 200) {
                    Toast.makeText(FanKuiActivity.this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(FanKuiActivity.this, codegson.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
