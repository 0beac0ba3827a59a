/*
 * Shows each Record, such as the rows ZiXunActivity stores on an article tap, as a single line
 * holding its title in tv_yw_title.
 */
package com.valnerix.wj.jrbd.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.wj.jrbd.Gson.Record;
import com.xmybao.wj.jrbd.R;

import java.util.List;

public class RecordAdapter extends BaseQuickAdapter<Record,BaseViewHolder> {

    public RecordAdapter(int layoutResId, @Nullable List<Record> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Record item) {
        helper.setText(R.id.tv_yw_title,item.getTitle());
    }

}
