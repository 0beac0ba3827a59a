/*
 * Lists browsing records kept in the local database through MyApp's DAO session. onCreate loads
 * all records once and then either shows the empty view or builds the list. The list is drawn in
 * reverse of loadAll order, and a tap opens DetailActivity with the tapped record's title and url.
 */
package com.valnerix.wj.jrbd.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnerix.wj.jrbd.Adapter.RecordAdapter;
import com.valnerix.wj.jrbd.Gson.Record;
import com.valnerix.wj.jrbd.MyApp;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.xmybao.wj.jrbd.R;

import java.util.List;

/**
 * 浏览记录     从数据库中读取
 */
public class RecordActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private List<Record> records;
    private RecordAdapter recordAdapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        recyclerView= findViewById(R.id.rec_mycollect);
        records = MyApp.getDaoSession().getRecordDao().loadAll();
        emptyView = findViewById(R.id.zanwujilu);
        findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (!records.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            showCollect();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }
    /**
     * @description 设置适配器、、短点击进入详情页
     */
    private void showCollect(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        // Reverse layout puts records.get(0) at the bottom and stack-from-end starts the view from
        // that end. Adapter position 0 still refers to the first loaded record.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        recordAdapter=new RecordAdapter(R.layout.item_yaowen,records);
        recyclerView.setAdapter(recordAdapter);
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // All records are reloaded on each tap and this fresh list is indexed by adapter
                // position. The position only matches if the table order is unchanged since
                // onCreate.
                List<Record> recordList = MyApp.getDaoSession().getRecordDao().loadAll();
                if (!ClickGuard.isFastClick()) {
                    Intent intent=new Intent();
                    // Sends id 7 and collect 1 together with the record's title and url.
                    intent.putExtra("id",7)
                            .putExtra("title", recordList.get(position).getTitle())
                            .putExtra("url", recordList.get(position).getUrl())
                            .putExtra("collect",1)
                            .setClass(RecordActivity.this, DetailActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

}
