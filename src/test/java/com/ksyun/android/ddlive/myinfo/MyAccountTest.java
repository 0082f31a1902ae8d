package com.ksyun.android.ddlive.myinfo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;
import com.ksyun.android.ddlive.gift.FinancialApi;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyAccountActivity;
import com.ksyun.android.ddlive.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import stubs.server.State;

import static com.ksyun.android.ddlive.myinfo.Mine.string;
import static com.ksyun.android.ddlive.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My account: balance and packages from the backend; a recharge is credited only when the backend was paid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAccountTest {

    private static State.User user;

    /** A new user (no diamonds), on the account screen (from the "mine" tab) with its packages shown. */
    private static Activity openAccount() throws Exception {
        final Activity account = Mine.openFromTab("小钱", R.id.ll_my_account);
        assertEquals(MyAccountActivity.class, account.getClass());
        synchronized (TestBackend.get().state) {
            user = TestBackend.get().state.users.get(UserInfoManager.getUserInfo().getUserId());
        }
        final RecyclerView list = (RecyclerView) account.findViewById(R.id.rv_price);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 3 && text(account, R.id.tv_balance).length() > 0);
        Screens.show(account);
        return account;
    }

    private static void tapFirstPackage(Activity account) {
        ((RecyclerView) account.findViewById(R.id.rv_price)).findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** Taps the first package (60 diamonds) and returns the id of the order that the backend made for it. */
    private static String buyFirstPackage(Activity account) throws Exception {
        Set<String> before = new HashSet<>(TestBackend.get().state.orders.keySet());
        tapFirstPackage(account);
        // The app has handed the order to WeChat once WeChat's answer is on its way.
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Set<String> made = new HashSet<>(TestBackend.get().state.orders.keySet());
        made.removeAll(before);
        assertEquals(1, made.size());
        return made.iterator().next();
    }

    /** Returns WeChat's answer as the app received it. */
    private static Activity expectFailureAndBalance(Activity account, int diamonds) throws Exception {
        ShadowToast.reset();
        Activity answer = Screens.follow(account);
        assertEquals(WXPayEntryActivity.class, answer.getClass());
        TestBackend.await(() -> Mine.lastMessage().equals(string(R.string.my_account_recharge_fail)));
        synchronized (TestBackend.get().state) {
            assertEquals(diamonds, user.diamonds);
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.my_account_balance, diamonds),
                text(account, R.id.tv_balance));
        return answer;
    }

    /**
     * One method: the WeChat stand-in keeps the application context of the program's first start,
     * so a JVM can pay on one start only.
     */
    @Test
    public void rechargeIsCreditedOnlyWhenTheBackendWasPaid() throws Exception {
        Activity account = openAccount();
        assertEquals("1.0元=10钻=10魅力值", text(account, R.id.tv_conversion));
        assertTrue(Mine.shows(account, "60钻石"));
        // The WeChat stand-in answers "not paid": the code's failure path, and the balance stays.
        String unpaid = buyFirstPackage(account);
        // A second tap before WeChat has answered is refused and makes no second order.
        int orders = TestBackend.get().state.orders.size();
        tapFirstPackage(account);
        TestBackend.await(() -> Mine.lastMessage().equals(string(R.string.my_account_recharge_fail)));
        Activity answer = expectFailureAndBalance(account, 0);
        assertEquals(orders, TestBackend.get().state.orders.size());
        // WeChat repeating that answer, with no payment pending any more, is ignored.
        Screens.open(answer.getIntent());
        assertFalse((Boolean) TestBackend.get().state.orders.get(unpaid).get("Credited"));

        WXAPIFactory.answerPaidForTestsOnly = true;
        try {
            // WeChat's answer alone credits nothing: the backend has not been paid.
            buyFirstPackage(account);
            expectFailureAndBalance(account, 0);

            // The pay service told the backend (only a test can): the 60 diamonds are credited.
            String paid = buyFirstPackage(account);
            synchronized (TestBackend.get().state) {
                TestBackend.get().state.orders.get(paid).put("Paid", true);
            }
            Screens.follow(account);
            final String balance = RuntimeEnvironment.getApplication().getString(R.string.my_account_balance, 60);
            TestBackend.await(() -> text(account, R.id.tv_balance).equals(balance));
            TestBackend.await(() -> UserInfoManager.getUserInfo().getUserDiamond() == 60);

            // Asking again about the same transaction credits nothing more.
            TestBackend.Reply again = new TestBackend.Reply();
            FinancialApi.checkTransaction(paid, again);
            assertEquals("SUCCESS", again.await().json.getJSONObject("RspJson").getString("ResultInfo"));
            assertEquals(60, user.diamonds);

            // A package at a price of the client's own is refused.
            GetRechargeInfoResponse.PriceListBean cheap = new GetRechargeInfoResponse.PriceListBean();
            cheap.setDiamondAmount(60);
            cheap.setDiamondPrice(1);
            cheap.setGoodsName("60钻石");
            TestBackend.Reply refused = new TestBackend.Reply();
            FinancialApi.createTransaction(cheap, 1, 1, refused);
            assertFalse(BaseParser.parseJsonObject(refused.await().json, null).isSuccess());
        } finally {
            WXAPIFactory.answerPaidForTestsOnly = false;
        }
    }
}
