/*
 * Turns a successful response into the investment screen: the payload from getDoObject is parsed
 * into a GetOrderDetail, cached order data in Constants is cleared, the order is stored in
 * ExampleApplication.getOrderDetail and InvestZXXActivity3rd is started. A null bean or null parse
 * result does nothing, and parse exceptions are printed and swallowed.
 */
package com.meldevel.interfaces.impl;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.meldevel.activity.InvestZXXActivity3rd;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetOrderDetail;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;

public class GetOrderDetailCallBackImpl implements ICallBack {
    private Gson gson = GsonUtil.getInstance();
    private Activity mActivity;

    public GetOrderDetailCallBackImpl(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void excuteCallback(BaseBean bean) {
        if (bean != null) {
            try {
                GetOrderDetail getOrderDetail = gson.fromJson(bean.getDoObject(), GetOrderDetail.class);
                if (getOrderDetail != null) {
                    // Runs before the new order is published, so values from an earlier order are
                    // not left alongside it.
                    initData();
                    ExampleApplication.getOrderDetail = getOrderDetail;
                    Intent investDetail = new Intent(mActivity,InvestZXXActivity3rd.class);
                    // The intent has no extras; the order is handed over only through the static
                    // field set above.
                    mActivity.startActivity(investDetail);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the cached loan description, auth records, bidder info and bid records to null.
     */
    private void initData() {
        Constants.loanDesc = null;
        Constants.authRecordList = null;
        Constants.biderInfo = null;
        Constants.bidRecordList = null;
    }

}
