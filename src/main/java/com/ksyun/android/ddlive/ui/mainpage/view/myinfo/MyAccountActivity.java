/*
 * Shows the account's diamond balance and rate text and lists recharge packages, while
 * MyAccountPresenter does the requests. onCreate starts two independent queries. The home page
 * info query gives the balance to showInfo. The package list query is reported through
 * setRecyclerViewData, emptyView and showRecyclerView. Package rows and the back button share one
 * click listener; a row click hands its package to accountRecharge with the WeChat trade way, and
 * the presenter can call refreshBalance to query the balance again.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.gift.FinancialApi;
import com.ksyun.android.ddlive.gift.FinancialConstant;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyAccountContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyAccountPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户: diamond balance, the rate line and the recharge packages; tapping a package pays for it
 * through WeChat.
 */
public class MyAccountActivity extends BaseNetActivity implements MyAccountContract.View, View.OnClickListener {

    private TextView mBalance;
    private TextView mConversion;
    private TextView mEmpty;
    private RecyclerView mPriceList;
    /**
     * Backing list of PriceAdapter; it is only ever replaced as a whole by setRecyclerViewData,
     * never appended to.
     */
    private final List<GetRechargeInfoResponse.PriceListBean> mList = new ArrayList<>();
    private MyAccountPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_account);
        ((TextView) findViewById(R.id.title)).setText(R.string.my_account_title);
        findViewById(R.id.left_btn).setOnClickListener(this);
        mBalance = (TextView) findViewById(R.id.tv_balance);
        mConversion = (TextView) findViewById(R.id.tv_conversion);
        mEmpty = (TextView) findViewById(R.id.tv_empty);
        mPriceList = (RecyclerView) findViewById(R.id.rv_price);
        // The adapter reads mList directly, so it is set once here and later only told to redraw.
        mPriceList.setLayoutManager(new LinearLayoutManager(this));
        mPriceList.setAdapter(new PriceAdapter());
        // Created after the list and its adapter exist, since both queries below report back into
        // them.
        mPresenter = new MyAccountPresenter(new FinancialApi(), this, this);
        mPresenter.queryHomePageInfoData();
        mPresenter.getRechargeList();
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }

    @Override
    public void onClick(View v) {
        // The back button is matched by id; every other view with this listener is a package row
        // created in PriceAdapter.
        if (v.getId() == R.id.left_btn) {
            finish();
        } else {
            // A package row; its tag is the package.
            mPresenter.accountRecharge((GetRechargeInfoResponse.PriceListBean) v.getTag(),
                    FinancialConstant.ENUM_TRADEWAY_WEIXIN);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog(getString(R.string.please_waiting));
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showEquivalentConversion(String text) {
        mConversion.setText(text);
    }

    @Override
    public void emptyView() {
        mPriceList.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecyclerView() {
        mEmpty.setVisibility(View.GONE);
        mPriceList.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRecyclerViewData(List<GetRechargeInfoResponse.PriceListBean> list) {
        // Clearing before adding makes a new result replace the old rows instead of appending to
        // them; an empty list leaves no rows.
        mList.clear();
        mList.addAll(list);
        mPriceList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showInfo(HomePageInfoResponse info) {
        mBalance.setText(getString(R.string.my_account_balance, info.getAccountBalance()));
    }

    /** The balance is the server's: ask for it again. */
    @Override
    public void refreshBalance() {
        mPresenter.queryHomePageInfoData();
    }

    @Override
    public void showToast(String msg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
    }

    /** Rows: goods name, diamond amount, price in yuan. */
    private class PriceAdapter extends RecyclerView.Adapter<PriceHolder> {
        @Override
        public PriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_item_recharge, parent, false);
            // Every row shares the activity as its click listener, so one onClick serves all
            // packages.
            row.setOnClickListener(MyAccountActivity.this);
            return new PriceHolder(row);
        }

        @Override
        public void onBindViewHolder(PriceHolder holder, int position) {
            GetRechargeInfoResponse.PriceListBean item = mList.get(position);
            // The tag is set on every bind because holders are reused, so a click carries the
            // package now shown in that row, not the one the row was created for.
            holder.itemView.setTag(item);
            holder.name.setText(item.getGoodsName());
            holder.amount.setText(getString(R.string.my_account_diamonds, item.getDiamondAmount()));
            holder.price.setText(getString(R.string.my_account_price, item.getPriceInYuan()));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Static because it needs nothing from the activity; it looks each text view up once.
     */
    private static class PriceHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView amount;
        final TextView price;

        PriceHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            amount = (TextView) itemView.findViewById(R.id.tv_diamond_amount);
            price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
