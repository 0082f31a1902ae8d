package com.ksyun.android.ddlive.bean.protocol.response;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ksyun.android.ddlive.bean.business.RemindMsg;

/**
 * A row of the system/live message list: a time header or a reminder.
 */
public class MySection extends SectionEntity<RemindMsg> {

    public MySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MySection(RemindMsg remindMsg) {
        super(remindMsg);
    }
}
