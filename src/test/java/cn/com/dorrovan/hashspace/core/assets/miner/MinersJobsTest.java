/*
 * Drives the miner cards of AssetsMinersActivity. One test starts a miner straight away, then
 * stops it; the other starts a miner on a device picked from a list. Each step taps inside a card
 * found by its "ID: " text and confirms the dialog sheet. It then waits for the card's status text
 * to change and checks the miner's status on the server. Stopping is observed through the
 * ACTION_REFRESH_SPACE_MINER local broadcast, and the card's return to unused relies on the list's
 * one-minute reload.
 */
package cn.com.dorrovan.hashspace.core.assets.miner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.account.DeviceSelectActivity;
import cn.com.dorrovan.hashspace.core.assets.AssetsMinersActivity;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;

import static cn.com.dorrovan.hashspace.core.assets.AssetsSteps.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MinersJobsTest {

    /**
     * Scans the list that residentMinerMyLists(1, 0) returns for this miner. The tests expect
     * status 1 while bookkeeping, 0 after a stop and 3 when offline.
     */
    private static int statusOnServer(int minerId) {
        ArrayList<AssetsMiner> miners = DorroVanHttpService.getUpdateCacheApi().residentMinerMyLists(1, 0)
                .toBlocking().first().getData();
        for (AssetsMiner miner : miners) {
            if (miner.getMiner_id() == minerId) {
                return miner.getMiner_status();
            }
        }
        // A miner that is not in the list fails the test instead of yielding a default status.
        throw new AssertionError("no miner " + minerId);
    }

    @Test
    public void minerStartsOnTheOnlyDeviceAndStops() {
        loginResident("13800138000");
        Activity miners = Host.start(AssetsMinersActivity.class, new Intent());
        RecyclerView cards = miners.findViewById(R.id.rv_pager_view);
        View card = awaitRow(cards, "ID: 0001");
        assertTrue(texts(card).toString(), texts(card).contains("状态：未使用"));
        tapIn(card, R.id.btn_start_find);
        View start = awaitDialog(miners);
        assertTrue(texts(start).contains("确定让精灵开始挖矿吗？"));
        // For this resident, confirming starts the miner directly; unlike the second test, no
        // device choice screen opens.
        tapIn(start, R.id.btn_ok);
        // The row is looked up again on every poll instead of reusing card, since the list may
        // rebind its children when it reloads.
        Host.waitUntil("the miner bookkeeping", () -> texts(rowWith(cards, "ID: 0001")).contains("状态：记账中"));
        assertEquals(1, statusOnServer(8001));

        final List<Intent> stopped = new ArrayList<>();
        // Registered before stop is tapped, so the broadcast sent when the stop is answered cannot
        // be missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopped.add(intent);
            }
        }, new IntentFilter("ACTION_REFRESH_SPACE_MINER"));
        tapIn(rowWith(cards, "ID: 0001"), R.id.btn_stop_find);
        tapIn(awaitDialog(miners), R.id.btn_ok);
        // Right after confirming, and before the server answers, the card shows the stopping text.
        assertTrue(texts(rowWith(cards, "ID: 0001")).contains("停止中…"));
        Host.waitUntil("the stop answered", () -> !stopped.isEmpty());
        assertEquals(0, statusOnServer(8001));
        Host.pass(60000); // no miner message comes here: the list reloads after a minute
        Host.waitUntil("the miner unused again", () -> texts(rowWith(cards, "ID: 0001")).contains("状态：未使用"));
    }

    @Test
    public void minerStartsOnTheDeviceChosen() {
        loginResident("13900139000");
        Activity miners = Host.start(AssetsMinersActivity.class, new Intent());
        RecyclerView cards = miners.findViewById(R.id.rv_pager_view);
        tapIn(awaitRow(cards, "ID: 0003"), R.id.btn_start_find);
        tapIn(awaitDialog(miners), R.id.btn_ok);
        // Confirming here opens DeviceSelectActivity instead of starting the miner.
        Activity choice = Host.awaitNext("the device choice");
        assertEquals(DeviceSelectActivity.class, choice.getClass());
        RecyclerView devices = choice.findViewById(R.id.recycler_view);
        // Tapping the device's name selects HCard-M2; the choice's OK then finishes the screen and
        // starts the miner on that device.
        tapIn(awaitRow(devices, "HCard-M2"), R.id.tv_device_name);
        tap(choice, R.id.btn_ok);
        assertTrue(choice.isFinishing());
        // HCard-M2 is switched off
        Host.waitUntil("the miner offline", () -> texts(rowWith(cards, "ID: 0003")).contains("状态：离线"));
        assertTrue(texts(rowWith(cards, "ID: 0003")).contains("（请检查硬件设备联网状态）"));
        // The server agrees the miner is offline, status 3.
        assertEquals(3, statusOnServer(8051));
    }
}
