/*
 * Shows the items of one topic group passed in by ZhuanTiActivity. onCreate reads the "contents"
 * extra and puts its title in the header. initList then binds that group's getContents() to a
 * ZhuanTiOneAdapter. Tapping an item opens DetailActivity with the item's url and an id of 6.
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
import com.valnerix.wj.jrbd.Adapter.ZhuanTiOneAdapter;
import com.valnerix.wj.jrbd.Gson.ZhuanTI;
import com.xmybao.wj.jrbd.R;

public class ZhuanTiOneActivity extends AppCompatActivity {
    private ZhuanTI.DataBean.ContentsBeanX content;
    private RecyclerView contentList;
    private TextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_ti_one);
        titleView = findViewById(R.id.tv_zt_title);
        findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The extra must be present and of this type. content is dereferenced on the next line and
        // again in initList, so initList must run only after this assignment.
        content = (ZhuanTI.DataBean.ContentsBeanX) getIntent().getSerializableExtra("contents");
        String name = content.getTitle();
        titleView.setText(name);
        initList();
    }

    private void initList() {
        contentList = findViewById(R.id.rec_liebiao);
        // As in ZhuanTiActivity, canScrollVertically always returns true, which keeps vertical
        // scrolling on.
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        contentList.setLayoutManager(manager);
        ZhuanTiOneAdapter adapter = new ZhuanTiOneAdapter(R.layout.item_shouye_liebiao,content.getContents());
        contentList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(ZhuanTiOneActivity.this, DetailActivity.class);
                // The tapped item is looked up by position in content.getContents(), the same list
                // the adapter displays, so the url belongs to the row that was tapped.
                String url = content.getContents().get(position).getUrl();
                intent.putExtra("url", url);
                // id is always passed as 6 from this screen, whichever item is tapped.
                intent.putExtra("id",6) ;

                startActivity(intent);
            }
        });
    }
}
