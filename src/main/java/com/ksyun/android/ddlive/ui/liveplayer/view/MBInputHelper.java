package com.ksyun.android.ddlive.ui.liveplayer.view;

/**
 * Only the type of LivePlayerActivity's unused mMBInputHelper field; the chat input lives in
 * FootChatFragment.
 */
public class MBInputHelper {
}
