/*
 * Lists MyCollect.DataBean items by title alone in tv_yw_title. appendData extends the list held
 * from the constructor and notifies only the appended range.
 */
package com.valnerix.wj.jrbd.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.wj.jrbd.Gson.MyCollect;
import com.xmybao.wj.jrbd.R;

import java.util.List;

public class MyCollectAdapter extends BaseQuickAdapter<MyCollect.DataBean,BaseViewHolder> {

    private List<MyCollect.DataBean> data;
    public MyCollectAdapter(int layoutResId, @Nullable List<MyCollect.DataBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollect.DataBean item) {
        helper.setText(R.id.tv_yw_title,item.getTitle());
    }

    /**
     * The insert position is the list's size before adding; an empty appendData notifies a range
     * of zero items.
     */
    public void appendData(List<MyCollect.DataBean> appendData) {
        int from = data.size();
        data.addAll(from, appendData);
        notifyItemRangeInserted(from, appendData.size());
    }
}
