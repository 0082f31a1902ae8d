package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.MySection;

import java.util.List;

/**
 * System or live reminders grouped under their time: a header row shows the time, a content row
 * the reminder text. Both kinds of list (type 1 system, 2 live) use the same rows.
 */
public class SectionAdapter extends BaseSectionQuickAdapter<MySection> {

    public SectionAdapter(Context context, int layoutResId, int sectionHeadResId, List<MySection> data, int type) {
        super(context, layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.tv_section_head, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.tv_section_content, item.t.getContent());
    }
}
