/*
 * Turns a successful response into a transfer-detail screen: the payload from getDoObject is
 * parsed into a GetLiuzhuanDetail, stored in Constants.getLiuzhuanDetail and its id passed to
 * LiuzhuanInvestDetailActivity. A null bean or null parse result does nothing, and parse
 * exceptions are printed and swallowed.
 */
package com.meldevel.interfaces.impl;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetLiuzhuanDetail;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.LiuzhuanInvestDetailActivity;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;

public class GetLiuzhuanDetailCallBackImpl implements ICallBack {
    private Gson gson = GsonUtil.getInstance();
    private Activity mActivity;

    public GetLiuzhuanDetailCallBackImpl(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void excuteCallback(BaseBean bean) {
        if (bean != null) {
            try {
                GetLiuzhuanDetail getOrderDetail = gson.fromJson(bean.getDoObject(), GetLiuzhuanDetail.class);
                if (getOrderDetail != null) {
                    // The full detail travels through this static field; the intent carries only
                    // the id.
                    Constants.getLiuzhuanDetail = getOrderDetail;
                    Intent liuzhuanInvestDetail = new Intent(mActivity,LiuzhuanInvestDetailActivity.class);
                    liuzhuanInvestDetail.putExtra("liuzhuan_id", getOrderDetail.getId());
                    // Request code 1 is what the launching activity receives in onActivityResult.
                    mActivity.startActivityForResult(liuzhuanInvestDetail, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
