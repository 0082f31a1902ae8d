/*
 * Shows a full-width bottom popup with two choice buttons and a cancel button, and reports which
 * one was tapped to an OnDialogListener. The constructor inflates the layout, labels the two
 * choices from viewType (1: photo album and camera, 2: male and female) and wires every button to
 * onClick. onClick passes the same viewType back, so one listener can serve several popup kinds,
 * and then always dismisses. A touch released above the button panel dismisses the popup without
 * calling the listener.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;

/**
 * popup of choice
 */
public class ChoosePopup extends PopupWindow implements View.OnClickListener {

    public static final int CHOICEPHOTO = 1;
    private View mPopView;
    private OnDialogListener listener;
    private int viewType;

    public ChoosePopup(Context mContext, OnDialogListener listener,int viewType) {
        super(mContext);
        this.listener = listener;
        this.viewType = viewType;

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.ksyun_popup_choose, null);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView above_choice_btn = (TextView) mPopView.findViewById(R.id.above_choice_btn);
        TextView below_choice_btn = (TextView) mPopView.findViewById(R.id.below_choice_btn);
        TextView cancel_btn = (TextView) mPopView.findViewById(R.id.tv_cancel);

        above_choice_btn.setOnClickListener(this);
        below_choice_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        // Any viewType other than 1 or 2 keeps the texts from the layout, but it is still passed
        // to the listener unchanged.
        if (viewType == CHOICEPHOTO) {
            above_choice_btn.setText("从手机相册选择");
            below_choice_btn.setText("拍照");
        }else if(viewType == 2){
            above_choice_btn.setText("男");
            below_choice_btn.setText("女");
        }

        // Focusable plus outside-touchable, with the background drawable set below, lets the
        // window take key events and close on touches outside it.
        setFocusable(true);
        setOutsideTouchable(true);

        // Translucent dark fill painted behind the content inside the popup window.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Both the panel top and the event y are in mPopView coordinates, so with a top of
                // 300, a release at y 100 dismisses and one at y 400 does not.
                int height = mPopView.findViewById(R.id.ll_pop_parent).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content view, including ones that do
                // not dismiss.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.above_choice_btn) {
            // The listener is used without a null check, so the popup needs a non-null listener.
            listener.onChooseAboveBtn(viewType);

        } else if (i == R.id.below_choice_btn) {
            listener.onChooseBelowBtn(viewType);

        } else if (i == R.id.tv_cancel) {
            this.listener.onCancel();

        }
        // Runs after whichever callback fired, and also for clicks on any other view that reaches
        // this handler.
        dismiss();
    }



    public interface OnDialogListener {
        void onChooseAboveBtn(int viewType);

        void onChooseBelowBtn(int viewType);

        void onCancel();
    }
}
