/*
 * Binds BaiYInGson.DataBean items to a row showing the formatted creation time, the title and a
 * Picasso thumbnail. It keeps its own reference to the constructor's list so appendData can add a
 * page at the end and notify only the inserted range.
 */
package com.valnerix.wj.jrbd.Adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.wj.jrbd.Gson.BaiYInGson;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.squareup.picasso.Picasso;
import com.xmybao.wj.jrbd.R;

import java.util.List;

public class BaiYinAdapter extends BaseQuickAdapter<BaiYInGson.DataBean, BaseViewHolder> {

    /**
     * Same list object the caller passed to the constructor, so appendData also grows the caller's
     * list.
     */
    private List<BaiYInGson.DataBean> data;

    public BaiYinAdapter(int layoutResId, List<BaiYInGson.DataBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaiYInGson.DataBean item) {
        // create_time must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException otherwise.
        helper.setText(R.id.tv_sy_time, ClickGuard.formatTime(Integer.parseInt(item.getCreate_time())));
        helper.setText(R.id.tv_sy_title, item.getTitle());

        ImageView img_sy_photo = helper.getView(R.id.img_sy_photo);
        Picasso.get().load(item.getThumb()).into(img_sy_photo);
    }

    /**
     * Inserts at the old size and notifies that range: with 10 rows and 5 new items, positions 10
     * to 14 are announced.
     */
    public void appendData(List<BaiYInGson.DataBean> appendData) {
        int from = data.size();
        data.addAll(from, appendData);
        notifyItemRangeInserted(from, appendData.size());
    }
}
