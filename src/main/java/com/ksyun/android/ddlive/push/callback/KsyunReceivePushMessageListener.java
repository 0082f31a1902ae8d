package com.ksyun.android.ddlive.push.callback;

/**
 * set the Listener of RecevieMessage Arrival
 */
public interface KsyunReceivePushMessageListener {
        
    /**
    *<p> When the message arrives ,this call will be call back.
     * Here only return the string-parse json</p>
     * */
  void onPushMessageArrival(String pushMessage);

}
