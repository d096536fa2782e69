/*
 * Both sell dialogs are shown directly on a bare FragmentActivity. The tests check the texts each
 * dialog shows, the callback it fires and the holding's state on the server. Both tests sell the
 * same holding, 4001, and each puts it back off sale in a finally block, so they can run in any
 * order.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.sell;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.SellRightsParam;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The other version's sell dialogs (nothing shows them), shown on a host activity with the
 * resident's right as their show(...) takes it: SellPriceSetDialogFragment sets a price and
 * confirms, SellDialogFragment confirms a given price; both list the right on the stand-in
 * server (resident/rights/sell). Each test takes the right off sale again afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class SellDialogsTest {

    /** 星辰一号 No. 1 of resident 2001, bought at 20, not on sale. */
    private static final int RIGHTS = 4001;

    @Test
    public void priceDialogSellsAtTheTypedPrice() {
        Host.login("13800138000");
        FragmentActivity host = Host.start(FragmentActivity.class, new Intent());
        // A one-slot array lets the lambda record the price, since a lambda can only capture
        // effectively final locals.
        final String[] sold = new String[1];
        SellPriceSetDialogFragment dialog = new SellPriceSetDialogFragment();
        dialog.setCallback((rights, price) -> sold[0] = price);
        // held fetches the holding from the server, so the dialog receives the same fields a real
        // holdings list would pass it.
        dialog.show(host.getSupportFragmentManager(), held(RIGHTS));
        Host.pass(100);
        Dialog window = dialog.getDialog();
        // bought at 20, the wheels start at +50%
        assertTrue(Host.texts(window.getWindow().getDecorView()).containsAll(Arrays.asList("设置转让价格", "星辰一号", "20", "30.00")));

        // Choosing the other-price option lets the text typed into et_price drive the shown price;
        // the next assertion checks that the typed 26 reached it.
        window.findViewById(R.id.btn_price_other).performClick();
        ((EditText) window.findViewById(R.id.et_price)).setText("26");
        assertTrue(Host.texts(window.getWindow().getDecorView()).contains("26"));
        window.findViewById(R.id.btn_ok).performClick();
        Host.pass(100);
        // the confirmation (a DialogPlus on the host's window)
        assertTrue(Host.texts(host).containsAll(Arrays.asList("星辰一号", "26")));
        // Host.tap searches the host activity's window, where the confirmation is shown, not the
        // fragment's own dialog window.
        Host.tap(host, R.id.btn_ok);
        // The finally block runs stopSelling even when an assertion fails. Without it, 4001 would
        // stay on sale and the other test's first sale would be refused.
        try {
            Host.waitUntil("the sale", () -> sold[0] != null);
            assertEquals("26", sold[0]);
            assertEquals("成功发布转让，可以在市集查看～", Host.toast());
            ResidentRights onSale = held(RIGHTS);
            // Status 2 marks the holding as on sale; SellJobsTest reads status 1 once the sale has
            // been stopped.
            assertEquals(2, onSale.getRights_status());
            assertEquals("26", onSale.getSell_price());
        } finally {
            stopSelling(RIGHTS);
        }
    }

    @Test
    public void sellDialogSellsAtItsPriceAndShowsTheServersRefusal() {
        Host.login("13800138000");
        FragmentActivity host = Host.start(FragmentActivity.class, new Intent());
        final List<String> calls = new ArrayList<>();
        SellDialogFragment dialog = new SellDialogFragment();
        // The callback records each call in order, so the test can assert that only onOK fired and
        // onBack did not.
        dialog.setCallback(new SellDialogFragment.Callback() {
            @Override
            public void onOK() {
                calls.add("ok");
            }

            @Override
            public void onBack() {
                calls.add("back");
            }
        });
        dialog.show(host.getSupportFragmentManager(), held(RIGHTS), "22.5");
        Host.pass(100);
        Dialog window = dialog.getDialog();
        assertTrue(Host.texts(window.getWindow().getDecorView()).containsAll(Arrays.asList("星辰一号", "22.5")));
        window.findViewById(R.id.btn_ok).performClick();
        // The clv view is checked as visible straight after the click, while the sale request is
        // still waiting for its answer.
        assertEquals(View.VISIBLE, window.findViewById(R.id.clv).getVisibility());
        try {
            // Both conditions are needed because the callback could fire before the fragment has
            // been removed.
            Host.waitUntil("the sale", () -> !calls.isEmpty() && !dialog.isAdded());
            assertEquals(Arrays.asList("ok"), calls);
            // 22.5 shows that the dialog sends the price passed to show, not a price worked out
            // from the purchase price of 20.
            assertEquals("22.5", held(RIGHTS).getSell_price());

            // the same right again: it is on sale now, the server refuses and the dialog says why
            calls.clear();
            // Unlike the first dialog, this one gets no callback. The refusal is judged only by
            // the toast and by the server price staying the same.
            SellDialogFragment again = new SellDialogFragment();
            again.show(host.getSupportFragmentManager(), held(RIGHTS), "23");
            Host.pass(100);
            again.getDialog().findViewById(R.id.btn_ok).performClick();
            Host.waitUntil("the refusal", () -> !again.isAdded());
            assertEquals("该收藏品当前不能出售", Host.toast());
            // The price is still 22.5: the refused second sale left the existing listing's price
            // untouched.
            assertEquals("22.5", held(RIGHTS).getSell_price());
        } finally {
            stopSelling(RIGHTS);
        }
    }

    /**
     * Blocks on one fetch of the logged-in resident's holdings list and returns the holding with
     * the matching id. The space and resident ids come from UserRepository, so a login must happen
     * before this is called. A holding that is not in the returned list ends in an AssertionError.
     */
    private static ResidentRights held(int id) {
        for (ResidentRights r : DorroVanHttpService.getCommonApi()
                .residentRightsMyLists(UserRepository.getInstance().getSpaceId(), UserRepository.getInstance().getResidentId(), 20, 0)
                .lift(new OperatorNewRequestMap<ArrayList<ResidentRights>>()).toBlocking().single()) {
            if (r.getResident_rights_id() == id) {
                return r;
            }
        }
        throw new AssertionError("resident does not hold " + id);
    }

    /**
     * Sends the stop-selling request for one holding and waits for its single reply, so the next
     * sale of that holding starts from the off-sale state.
     */
    private static void stopSelling(int id) {
        SellRightsParam p = new SellRightsParam();
        p.setResident_rights_id(id);
        DorroVanHttpService.getCommonApi().residentRightsSellStop(p).toBlocking().single();
    }
}
