package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;

/**
 * Shown when the anchor application was refused (audit state 4 or 6): the reason from
 * "fail_reason", and a button that opens the application form again.
 */
public class AnchorSubmitActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_anchor_submit);
        ((TextView) findViewById(R.id.title)).setText(R.string.anchor_submit_title);
        ((TextView) findViewById(R.id.tv_fail_reason)).setText(getIntent().getStringExtra("fail_reason"));
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.btn_resubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_resubmit) {
            // 1 shows the application form.
            Intent intent = new Intent(this, AnchorAuthorityExamineActivity.class);
            intent.putExtra("EAnchorAuditType", 1);
            startActivity(intent);
        }
        finish();
    }
}
