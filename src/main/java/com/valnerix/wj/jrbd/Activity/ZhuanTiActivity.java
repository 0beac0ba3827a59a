/*
 * Shows one topic's list of content groups. onCreate takes the "title" extra, keeps it as url and
 * calls loadContent, which hands it with service App.Mixed_Silver.Zt to the a_2 chain. The
 * callback parses the reply into ZhuanTI with Gson and, when the code is 200, showContents binds
 * data.getContents() to a ZhuanTiAdapter. Tapping a row passes that ContentsBeanX to
 * ZhuanTiOneActivity as the "contents" extra.
 */
package com.valnerix.wj.jrbd.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.a.a.a_2;
import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.valnerix.wj.jrbd.Adapter.ZhuanTiAdapter;
import com.valnerix.wj.jrbd.Gson.ZhuanTI;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.xmybao.wj.jrbd.R;

import java.util.HashMap;
import java.util.Map;

public class ZhuanTiActivity extends AppCompatActivity {
    private RecyclerView contentList;
    private TextView titleView;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_ti);
         // The "title" extra is stored as url and sent as the url parameter. It is null if the
         // caller did not supply the extra.
         url = getIntent().getStringExtra("title");
        contentList = findViewById(R.id.rec_liebiao);
        titleView = findViewById(R.id.tv_zt_title);
        findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadContent();
    }

    //加载内容
    private void loadContent() {
        Map<String,String> params = new HashMap<>();
        params.put("service","App.Mixed_Silver.Zt");
        params.put("url",url);
        a_2.a(ApiConfig.API_URL)
                .a(params)
                .a(new c_2() {
                    @Override
                    public void c(d_2<String> response) {
                        String body = response.a();
                        Gson gson = new Gson();
                        // fromJson fills ZhuanTI from the body. Any code other than 200 skips
                        // showContents, so the list stays empty and no message is shown.
                        ZhuanTI zhuanTI = gson.fromJson(body, ZhuanTI.class);
                        if (zhuanTI.getCode() == 200) {
                            showContents(zhuanTI.getData());
                        }
                    }
                });
    }
    //显示内容
    private void showContents(final ZhuanTI.DataBean data) {
        // canScrollVertically is overridden to return true, so the list always scrolls vertically.
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        contentList.setLayoutManager(manager);
        ZhuanTiAdapter adapter = new ZhuanTiAdapter(R.layout.item_yaowen,data.getContents());
        contentList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(ZhuanTiActivity.this, ZhuanTiOneActivity.class);

                // position indexes the same getContents() list the adapter was built from, so the
                // passed item matches the tapped row. ZhuanTiOneActivity reads it back with
                // getSerializableExtra under the same "contents" key.
                intent.putExtra("contents", data.getContents().get(position));
                startActivity(intent);

            }
        });
    }
}
