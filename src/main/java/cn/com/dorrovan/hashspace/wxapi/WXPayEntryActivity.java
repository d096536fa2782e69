/*
 * Receives WeChat's payment result: the SDK hands the launching intent to this handler, and only
 * the result's error code is passed on, as a local broadcast with the action ACTION_WX_PAY_RESULT.
 */
package cn.com.dorrovan.hashspace.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.constants.AppConstants;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：微信把支付结果交给这个页面，结果码通过本地广播交给 TokenPackageActivity。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the intent WeChat started this activity with and passes it to onReq
        // or onResp; finish follows, so the activity shows nothing of its own.
        WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Intent intent = new Intent("ACTION_WX_PAY_RESULT");
        intent.putExtra("NAME_WX_PAY_RESULT_CODE", baseResp.errCode);
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
    }
}
