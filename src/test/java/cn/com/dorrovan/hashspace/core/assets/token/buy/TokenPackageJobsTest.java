/*
 * Exercises the token package screen for resident 2001. Alipay payments are tried with PayTask's
 * test switch off and then on, which decides whether a payment counts as paid. Another test checks
 * which tapped package stays marked. For WeChat, which is not installed, a failed result is
 * delivered to WXPayEntryActivity by hand. Balances are read from the server before and after, and
 * an unfinished payment must leave them equal.
 */
package cn.com.dorrovan.hashspace.core.assets.token.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.wxapi.WXPayEntryActivity;

import static cn.com.dorrovan.hashspace.core.assets.AssetsSteps.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TokenPackageJobsTest {

    /**
     * assertEquals on these values uses BigDecimal.equals, which compares scale as well as value:
     * 330.00 and 330.0 are not equal.
     */
    private static BigDecimal balance() {
        return new BigDecimal(Host.SERVER.tokenBalance(2001));
    }

    /** Taps a package and the pay sheet's button for a way to pay. */
    private static void pay(Activity packages, String tokens, int way) {
        RecyclerView list = packages.findViewById(R.id.recycler_view);
        // The card is tapped on its fl_container, the same view whose selected state chosen reads.
        tapIn(awaitRow(list, tokens), R.id.fl_container);
        View sheet = awaitDialog(packages);
        tapIn(sheet, way);
    }

    @Test
    public void packageIsPaidWithAlipay() {
        loginResident("13800138000");
        BigDecimal before = balance();
        Activity packages = Host.start(TokenPackageActivity.class, new Intent());
        waitForText(packages, "¥30");
        assertTrue(hasText(packages, "60") && hasText(packages, "980"));

        // the billing stand-in answers unpaid: nothing is credited
        pay(packages, "300", R.id.btn_alipay);
        // Time is let pass first, so a late credit would have shown up before the balance is
        // compared.
        Host.pass(2000);
        assertEquals(before, balance());

        // The switch is static on PayTask, so the finally block turns it off again; otherwise
        // later tests would be paid without being asked.
        PayTask.setTestAnswersPaid(true);
        try {
            pay(packages, "300", R.id.btn_alipay);
            awaitToast("支付成功");
        } finally {
            PayTask.setTestAnswersPaid(false);
        }
        // The balance grows by exactly the 300 tokens of the package, for example from 100 to 400.
        assertEquals(before.add(new BigDecimal("300")), balance());
    }

    /** Whether the card that shows this text is marked as the chosen one. */
    private static boolean chosen(RecyclerView list, String tokens) {
        return rowWith(list, tokens).findViewById(R.id.fl_container).isSelected();
    }

    @Test
    public void theLastTappedPackageIsTheOneMarked() {
        loginResident("13800138000");
        Activity packages = Host.start(TokenPackageActivity.class, new Intent());
        waitForText(packages, "¥30");
        RecyclerView list = packages.findViewById(R.id.recycler_view);
        // Cancelling the pay sheet still leaves the tapped card marked.
        pay(packages, "300", R.id.btn_cancel);
        // The second condition checks that only one card is marked at a time.
        Host.waitUntil("300 marked", () -> chosen(list, "300") && !chosen(list, "980"));
        pay(packages, "980", R.id.btn_cancel);
        Host.waitUntil("980 marked instead", () -> chosen(list, "980") && !chosen(list, "300"));
    }

    @Test
    public void weChatIsNotInstalledAndItsFailedPaymentIsReported() {
        loginResident("13800138000");
        BigDecimal before = balance();
        Activity packages = Host.start(TokenPackageActivity.class, new Intent());
        waitForText(packages, "¥30");
        pay(packages, "300", R.id.btn_wxpay);
        awaitToast("请先安装微信");

        // WeChat hands a payment result to the app's pay result screen
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Activity result = Host.awaitNext("WeChat's pay result");
        assertEquals(WXPayEntryActivity.class, result.getClass());
        // The result screen finishes itself after handling the reply and shows the failure toast;
        // the balance must not change.
        assertTrue(result.isFinishing());
        awaitToast("支付失败，请重新购买");
        assertEquals(before, balance());
    }
}
