package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;

/**
 * Middle band of the live room (R.id.fragment_medium), under the gift banners. The banners
 * themselves are queued by the activity's GiftPresenter, which BaseRoomActivity feeds with every
 * gift message, so a gift passed here needs nothing more.
 */
public class LivePlayerMediumFragment extends Fragment implements LivePlayerContract.MediumView {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_fragment_live_player_medium, container, false);
    }

    @Override
    public void onGiftArrival(STGiftMsg msg) {
    }
}
