package com.ksyun.android.ddlive.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Limits an EditText to maxLength units, where an ASCII char counts 1 and any other char (Chinese,
 * full-width punctuation) counts 2. Text past the limit is cut off at the end. After each change
 * the listener, if set, learns whether the text is non-empty.
 */
public class ChineseOrEnglishTextWatcher implements TextWatcher {

    private final int mMaxLength;
    private CommentBtnStatusListener mListener;

    public ChineseOrEnglishTextWatcher(EditText editText, int maxLength) {
        mMaxLength = maxLength;
    }

    public void setOnCommentBtnStatusListener(CommentBtnStatusListener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int units = 0;
        int end = 0;
        while (end < s.length()) {
            units += s.charAt(end) < 128 ? 1 : 2;
            if (units > mMaxLength) {
                break;
            }
            end++;
        }
        if (end < s.length()) {
            s.delete(end, s.length());
        }
        if (mListener != null) {
            mListener.onCommentBtnStatus(s.length() > 0);
        }
    }

    public interface CommentBtnStatusListener {
        void onCommentBtnStatus(boolean isCommentSendMode);
    }
}
