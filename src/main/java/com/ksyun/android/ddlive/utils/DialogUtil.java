package com.ksyun.android.ddlive.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Two-button dialogs. Each getInstants call gives a new helper bound to that context.
 */
public class DialogUtil {

    private final Context mContext;

    private DialogUtil(Context context) {
        mContext = context;
    }

    public static DialogUtil getInstants(Context context) {
        return new DialogUtil(context);
    }

    /**
     * The left button only closes the dialog; the right one closes it and calls click.onClick().
     */
    public void CreateDialog(String message, String leftText, String rightText, final DialogClick click) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setNegativeButton(leftText, null)
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onClick();
                    }
                })
                .show();
    }

    public interface DialogClick {
        void onClick();
    }
}
