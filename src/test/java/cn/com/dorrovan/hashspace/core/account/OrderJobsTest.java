/*
 * Tests the paged order list, opened from the resident screen. A known order row is waited for
 * before anything is tapped. Both order kinds are then opened and their details are checked. The
 * list is also pulled past its end, which must add no rows and must not clear the rows already
 * loaded.
 */
package cn.com.dorrovan.hashspace.core.account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.account.resident.ResidentActivity;
import cn.com.dorrovan.hashspace.core.assets.token.buy.OrderDetailActivity;
import cn.com.dorrovan.hashspace.core.assets.token.buy.OrderDetailByGoodsActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的订单: the paged list (resident/orders/myList) and the two kinds of order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private OrderListActivity openOrders() {
        // Both tests start here, and the wait on the first known order row marks the first page as
        // loaded.
        ResidentActivity resident = AccountSteps.openResident("13800138000");
        Host.tap(resident, R.id.btn_my_order_list);
        OrderListActivity orders = AccountSteps.awaitStarted(OrderListActivity.class);
        Host.waitUntil("the orders", () -> Host.texts(orders).contains("60星钻"));
        return orders;
    }

    @Test
    public void ordersOpenTheirTokenAndRightsDetails() {
        OrderListActivity orders = openOrders();
        // Each containsAll check passes the screen's texts as its message, so a failure shows what
        // was actually on screen.
        assertTrue(Host.texts(orders).toString(), Host.texts(orders).containsAll(Arrays.asList("我的订单", "星辰一号")));

        // a token package order (order_type 1) is looked up by its transaction
        AccountSteps.tap(AccountSteps.row(orders, "60星钻"));
        OrderDetailActivity token = AccountSteps.awaitStarted(OrderDetailActivity.class);
        Host.waitUntil("the token order", () -> Host.texts(token).contains("HS20190102070000001702"));
        List<String> texts = Host.texts(token);
        // The token order detail must show the package name, its count and the payment method.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("60星钻", "6", "支付宝")));

        // a rights order by its order id, with the rights' number
        AccountSteps.tap(AccountSteps.row(orders, "星辰一号"));
        OrderDetailByGoodsActivity rights = AccountSteps.awaitStarted(OrderDetailByGoodsActivity.class);
        Host.waitUntil("the rights order", () -> Host.texts(rights).contains("HS20190102080000001701"));
        texts = Host.texts(rights);
        // The rights order detail must show the item's name, its price, the token and the
        // quantity.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("星辰一号", "20", "星钻", "1")));
    }

    @Test
    public void pullingUpPastTheLastOrderEndsTheList() {
        OrderListActivity orders = openOrders();
        // The row count is taken before pulling up, so the check below shows that the extra
        // request added no rows.
        int rows = AccountSteps.rows(orders);
        AccountSteps.pullUp(orders);
        // The footer meaning "no more data" marks the end of paging.
        Host.waitUntil("the end of the list", () -> Host.texts(orders).contains("没有更多数据了"));
        assertTrue(rows == AccountSteps.rows(orders));
        // The empty-list placeholder must not appear, so reaching the end keeps the rows already
        // loaded.
        assertFalse(Host.texts(orders).contains("暂无数据"));
    }
}
