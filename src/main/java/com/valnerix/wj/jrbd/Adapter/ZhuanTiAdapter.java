/*
 * Lists the ContentsBeanX entries nested in ZhuanTI.DataBean, showing only each entry's title in
 * tv_yw_title, with no image and no append method.
 */
package com.valnerix.wj.jrbd.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.wj.jrbd.Gson.ZhuanTI;
import com.xmybao.wj.jrbd.R;

import java.util.List;

public class ZhuanTiAdapter extends BaseQuickAdapter<ZhuanTI.DataBean.ContentsBeanX,BaseViewHolder> {

    public ZhuanTiAdapter(int layoutResId, @Nullable List<ZhuanTI.DataBean.ContentsBeanX> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZhuanTI.DataBean.ContentsBeanX item) {
        helper.setText(R.id.tv_yw_title,item.getTitle());
    }
}
