package com.ksyun.android.ddlive.ui.widget;

/**
 * Result of asking whether the user follows someone.
 */
public interface QueryRelationCallback {
    void onSuccess();

    void onFailure();
}
