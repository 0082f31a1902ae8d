/*
 * Builds the report sheet from an inflated layout and adds one centred TextView to the reason list
 * for each string in the report reasons array. Tapping a reason hands that reason, the reported
 * user's id and the name to the presenter, then calls the listener's onConfirm and closes the
 * popup. The cancel button calls onCancel and closes it. The popup is also the presenter's view,
 * so the presenter's messages come back through showToast as a top bar.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.protocol.apiImp.FeedbackApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.ReportPopupContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.ReportPopupPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

/**
 * Report of a user: the user picks a reason, which is sent as the report's content.
 */
public class ReportPopup extends PopupWindow implements ReportPopupContract.View {

    public interface OnReportPopupListener {
        void onConfirm();

        void onCancel();
    }

    private final Context mContext;

    /**
     * listener must not be null, because both click handlers call it without a check;
     * reportedOpenId and reportedName are only passed through to the presenter.
     */
    public ReportPopup(Context context, final OnReportPopupListener listener, final int reportedOpenId, final String reportedName) {
        // Full width, content height, and focusable so the popup takes key and touch input while
        // shown.
        super(LayoutInflater.from(context).inflate(R.layout.ksyun_popup_report, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        // A non-null background is what lets PopupWindow react to outside touches on older Android
        // versions; a transparent one leaves the layout's own look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        final ReportPopupPresenter presenter = new ReportPopupPresenter(new FeedbackApi(), this, context);

        LinearLayout reasons = (LinearLayout) getContentView().findViewById(R.id.ksyun_report_reason_list);
        // 14 dp converted to pixels for the screen density, e.g. 28 px at density 2.0 or 21 px at
        // 1.5.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        for (final String reason : context.getResources().getStringArray(R.array.ksyun_report_reasons)) {
            TextView item = new TextView(context);
            item.setText(reason);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setTextColor(Color.BLACK);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.addReport(reason, reportedOpenId, reportedName);
                    listener.onConfirm();
                    dismiss();
                }
            });
            reasons.addView(item);
        }
        getContentView().findViewById(R.id.ksyun_report_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });
    }

    @Override
    public void showToast(String msg) {
        // 3500 ms is above KsyunTopSnackBar's 2000 ms threshold, so the message shows as a long
        // toast.
        KsyunTopSnackBar.make(mContext, msg, 3500).show();
    }
}
