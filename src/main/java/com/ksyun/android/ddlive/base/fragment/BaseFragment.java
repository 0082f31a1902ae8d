package com.ksyun.android.ddlive.base.fragment;

import android.support.v4.app.Fragment;

import com.ksyun.android.ddlive.base.activity.BaseActivity;

/**
 * Root of the app's fragments; the progress dialog is the host activity's.
 */
public abstract class BaseFragment extends Fragment {

    public void showProgressDialog(String msg) {
        ((BaseActivity) getActivity()).showProgressDialog(msg);
    }

    public void hideProgressDialog() {
        ((BaseActivity) getActivity()).hideProgressDialog();
    }
}
