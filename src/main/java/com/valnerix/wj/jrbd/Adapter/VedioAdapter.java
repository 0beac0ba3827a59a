/*
 * Binds VedioGson.DataBean items to a row of a Picasso-loaded image in img_sp_photo and the title
 * in tv_sp_title; it has no append method.
 */
package com.valnerix.wj.jrbd.Adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.wj.jrbd.Gson.VedioGson;
import com.squareup.picasso.Picasso;
import com.xmybao.wj.jrbd.R;

import java.util.List;

public class VedioAdapter extends BaseQuickAdapter<VedioGson.DataBean, BaseViewHolder> {

    public VedioAdapter(int layoutResId, @Nullable List<VedioGson.DataBean> data) {
        super(layoutResId, data);
    }


    /**
     * The image URL is handed to Picasso unchecked, so each item needs a loadable getImg value.
     */
    @Override
    protected void convert(BaseViewHolder helper, VedioGson.DataBean item) {
        ImageView imageView=helper.getView(R.id.img_sp_photo);
        Picasso.get().load(item.getImg()).into(imageView);
        helper.setText(R.id.tv_sp_title, item.getTitle());
    }

}
