/*
 * Binds the ContentsBean items nested two levels inside ZhuanTI.DataBean, each row showing a
 * Picasso image, the title and the time string as received.
 */
package com.valnerix.wj.jrbd.Adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.wj.jrbd.Gson.ZhuanTI;
import com.squareup.picasso.Picasso;
import com.xmybao.wj.jrbd.R;

import java.util.List;

public class ZhuanTiOneAdapter extends BaseQuickAdapter<ZhuanTI.DataBean.ContentsBeanX.ContentsBean,BaseViewHolder> {

    public ZhuanTiOneAdapter(int layoutResId, @Nullable List<ZhuanTI.DataBean.ContentsBeanX.ContentsBean> data) {
        super(layoutResId, data);
    }

    /**
     * Reuses the img_sy_photo, tv_sy_title and tv_sy_time view ids, so its layout needs views with
     * those ids.
     */
    @Override
    protected void convert(BaseViewHolder helper, ZhuanTI.DataBean.ContentsBeanX.ContentsBean item) {
        ImageView imageView=helper.getView(R.id.img_sy_photo);
        Picasso.get().load(item.getImg()).into(imageView);
        helper.setText(R.id.tv_sy_title, item.getTitle());
        helper.setText(R.id.tv_sy_time, item.getTime());
    }

}
