/*
 * Restores two push switches from NotifyCacheApi; on each change it writes the new state there and
 * uploads it with UserApi. One listener serves both switches and tells them apart by view id: the
 * fans switch maps to ToggleFans and TYPE_FANS, the other to ToggleFollow and TYPE_FOLLOW. The
 * local value is written before the upload. A failed or refused upload therefore only shows a
 * snackbar, while the switch and the stored toggle keep the new state.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

import org.json.JSONObject;

/**
 * 消息设置: the switches for new-follower and live reminders. Each is kept where the push receiver
 * reads it (NotifyCacheApi) and sent to the backend.
 */
public class MessageSettingActivity extends BaseNetActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Keys under which NotifyCacheApi keeps each switch; initSwitch reads them and
     * onCheckedChanged writes them.
     */
    private static final String TOGGLE_FANS = "ToggleFans";
    private static final String TOGGLE_FOLLOW = "ToggleFollow";
    /** Types of UserApi.doUploadUserPushNotifyConfigAction: 0 (attribute 103) new followers, 1 (104) live reminders. */
    private static final int TYPE_FANS = 0;
    private static final int TYPE_FOLLOW = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_message_setting);
        ((TextView) findViewById(R.id.title)).setText(R.string.ksyun_message_setting_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initSwitch(R.id.switch_fans, TOGGLE_FANS);
        initSwitch(R.id.switch_follow, TOGGLE_FOLLOW);
    }

    private void initSwitch(int id, String toggleKey) {
        CompoundButton button = (CompoundButton) findViewById(id);
        // The stored state is applied before the listener is attached, so restoring it doesn't
        // fire onCheckedChanged and upload the unchanged value again.
        button.setChecked(!NotifyCacheApi.isDisableToShownPushMsg(this, toggleKey));
        button.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Any switch other than the fans one is treated as the follow switch.
        boolean fans = button.getId() == R.id.switch_fans;
        NotifyCacheApi.setToggle(fans ? TOGGLE_FANS : TOGGLE_FOLLOW, isChecked);
        UserApi.doUploadUserPushNotifyConfigAction(isChecked, fans ? TYPE_FANS : TYPE_FOLLOW, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Only the status is checked, so no body type is given to the parser.
                if (!BaseParser.parseJsonObject(response, null).isSuccess()) {
                    showUploadFailure();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                showUploadFailure();
            }
        });
    }

    private void showUploadFailure() {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getString(R.string.ksyun_message_setting_fail), 3500).show();
    }
}
