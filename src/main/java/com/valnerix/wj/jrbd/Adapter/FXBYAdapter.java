/*
 * Binds SYBaiYin.DataBean rows with the formatted create_time, the title and a Picasso thumbnail.
 * appendData adds a page at the end of the list held from the constructor and notifies only the
 * new positions.
 */
package com.valnerix.wj.jrbd.Adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.wj.jrbd.Gson.SYBaiYin;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.squareup.picasso.Picasso;
import com.xmybao.wj.jrbd.R;

import java.util.List;

public class FXBYAdapter extends BaseQuickAdapter<SYBaiYin.DataBean, BaseViewHolder> {

    private List<SYBaiYin.DataBean> data;

    public FXBYAdapter(int layoutResId, List<SYBaiYin.DataBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, SYBaiYin.DataBean item) {
        // parseInt requires create_time to be an integer string; any other text throws
        // NumberFormatException during binding.
        helper.setText(R.id.tv_sy_time, ClickGuard.formatTime(Integer.parseInt(item.getCreate_time())));
        helper.setText(R.id.tv_sy_title, item.getTitle());

        ImageView img_sy_photo = helper.getView(R.id.img_sy_photo);
        Picasso.get().load(item.getThumb()).into(img_sy_photo);
    }

    /**
     * Starts at the current size, so 8 rows plus 3 new ones report an insertion at positions 8 to
     * 10.
     */
    public void appendData(List<SYBaiYin.DataBean> appendData) {
        int from = data.size();
        data.addAll(from, appendData);
        notifyItemRangeInserted(from, appendData.size());
    }
}
