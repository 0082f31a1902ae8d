package com.ksyun.android.ddlive.gift;

/**
 * Outcome of FinancialManager.chargeAccount.
 */
public interface ChargeCallback {
    /** The server confirmed the payment. */
    void onSuccess();

    /** result: one of FinancialConstant.FAIL_REASON_*. */
    void onFailed(int result);
}
