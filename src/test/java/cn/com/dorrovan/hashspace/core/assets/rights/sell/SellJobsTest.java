/*
 * Walks resident 2001 from the rights list into the holdings of one right, then onto the price
 * screen and back. The first test checks the price arithmetic the wheels drive, the refusal of a
 * zero price, the confirmation and success dialogs, the server's status and price, and stopping
 * the sale from the holdings row. The second test only checks that a price below one reaches the
 * confirmation.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.sell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.AssetsRightsActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.hold.HoldDetailListActivity;

import static cn.com.dorrovan.hashspace.core.assets.AssetsSteps.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SellJobsTest {

    /** Resident 2001 opens the holdings of 星辰一号 from the rights list. */
    private static Activity openHoldings() {
        loginResident("13800138000");
        Activity rights = Host.start(AssetsRightsActivity.class, new Intent());
        waitForText(rights, "¥20");
        // The row is picked by its ¥20 text, the purchase price shown in the rights list.
        tapIn(rowWith(rights.findViewById(R.id.rv_pager_view), "¥20"), R.id.btn_hold_detail);
        return Host.awaitNext("the holdings of 星辰一号");
    }

    @Test
    public void putsAHoldingOnSaleAndStopsTheSale() {
        Activity holdings = openHoldings();
        assertEquals(HoldDetailListActivity.class, holdings.getClass());
        RecyclerView list = holdings.findViewById(R.id.recycler_view);
        tapIn(awaitRow(list, "4001aa11"), R.id.btn_to_sell);

        Activity sell = Host.awaitNext("the price screen");
        assertEquals(SellPriceSetActivity.class, sell.getClass());
        TextView price = sell.findViewById(R.id.tv_sell_price);
        assertEquals("30.00", price.getText().toString()); // bought at 20, raised by 50%
        // One step on the first wheel switches to lowering the price. With the second wheel still
        // at its starting 50%, 20 lowered by 50% gives 10.00.
        dragWheel(sell.findViewById(R.id.loopView1), 1); // 降价
        assertEquals("10.00", price.getText().toString());
        // Eight steps back lands on 10%, so the price is 20 less 10%, which is 18.00. The new
        // price is worked out from the purchase price of 20, not from the 10.00 shown before.
        dragWheel(sell.findViewById(R.id.loopView2), -8); // 10%
        assertEquals("18.00", price.getText().toString());

        // a typed price of nothing is 0, which is refused
        tap(sell, R.id.btn_price_other);
        assertEquals("0", price.getText().toString());
        tap(sell, R.id.btn_ok);
        awaitToast("价格必须大于0");
        // The refusal has to stop before the confirmation dialog opens.
        assertNull(dialog(sell));

        Host.type(sell, R.id.et_price, "26");
        assertEquals("26", price.getText().toString());
        tap(sell, R.id.btn_ok);
        View confirm = awaitDialog(sell);
        assertTrue(texts(confirm).toString(), texts(confirm).contains("星辰一号"));
        assertTrue(texts(confirm).contains("26"));
        tapIn(confirm, R.id.btn_ok);
        waitForText(sell, "发布成功");
        // The server state is checked as well as the success text, so the test fails if only the
        // screen changes.
        assertEquals(2, onServer(4001).getRights_status());
        assertEquals("26", onServer(4001).getSell_price());

        // the holdings list shows the sale
        View row = awaitRow(list, "在售中");
        assertTrue(texts(row).contains("26"));
        // Closing the success dialog finishes the price screen.
        tapIn(sell.findViewById(R.id.dialog_resident_rights_pub_success), R.id.btn_cancel);
        assertTrue(sell.isFinishing());

        // stopping the sale
        tapIn(row, R.id.btn_stop_sell);
        // The stop dialog is not part of the holdings activity's content, so the test waits for it
        // through Robolectric's record of the latest dialog.
        Host.waitUntil("the stop dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog stop = ShadowDialog.getLatestDialog();
        tapIn(stop.getWindow().getDecorView(), R.id.btn_ok);
        awaitRow(list, "收藏中");
        // Status 1 is the held, not-on-sale state the holding started in, which leaves it sellable
        // for the next test.
        assertEquals(1, onServer(4001).getRights_status());
    }

    @Test
    public void aPriceBelowOneCanBeTyped() {
        Activity holdings = openHoldings();
        tapIn(awaitRow(holdings.findViewById(R.id.recycler_view), "4001aa11"), R.id.btn_to_sell);

        Activity sell = Host.awaitNext("the price screen");
        tap(sell, R.id.btn_price_other);
        // 0.5 has to appear unchanged in the price text and then reach the confirmation dialog.
        Host.type(sell, R.id.et_price, "0.5");
        assertEquals("0.5", ((TextView) sell.findViewById(R.id.tv_sell_price)).getText().toString());
        tap(sell, R.id.btn_ok);
        assertTrue(texts(awaitDialog(sell)).contains("0.5"));
    }
}
