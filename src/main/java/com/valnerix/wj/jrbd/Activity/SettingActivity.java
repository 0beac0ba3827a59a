/*
 * Shows the user name and phone stored in the token preferences under user_user and user_phone,
 * and closes on the finish button; both show empty text when nothing was stored.
 */
package com.valnerix.wj.jrbd.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.xmybao.wj.jrbd.R;

/**
 * 设置页：显示登录时保存的账号
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Same preferences file FanKuiActivity reads token and user_id from; it is only read here.
        SharedPreferences sp = getSharedPreferences("token", MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_user)).setText(sp.getString("user_user", ""));
        ((TextView) findViewById(R.id.tv_phone)).setText(sp.getString("user_phone", ""));
        findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
