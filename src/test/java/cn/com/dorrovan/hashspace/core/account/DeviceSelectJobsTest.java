/*
 * Starts DeviceSelectActivity with a device list and a miner, as the miners page would, and checks
 * how a device is chosen. OK with nothing chosen shows a toast and keeps the screen open. Tapping
 * a row lights it. OK then closes the screen and sends one ACTION_DEVICE_SELECTED broadcast
 * carrying the chosen device and the same miner.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.miner.AssetsMiner;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceSelectJobsTest {

    @Before
    public void freshApp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void choosesTheDeviceAMinerStartsOn() throws Exception {
        Host.login("13700137000");
        // what the miners page puts when its resident has two devices: the list and the miner to start
        ArrayList<DeviceBean> devices = DorroVanHttpService.getUpdateCacheApi().getDeviceList().toBlocking().first().getData();
        AssetsMiner miner = DorroVanHttpService.getCommonApi().residentMinerMyLists(1, 2091).toBlocking().first().getData().get(0);
        Intent intent = new Intent().putExtra("NAME_DEVICE_BEAN_LIST", devices).putExtra("NAME_ASSETS_MINER", miner);
        DeviceSelectActivity select = Host.start(DeviceSelectActivity.class, intent);
        // Lets the list lay out its rows before their texts are read.
        Host.pass(100);
        List<String> texts = Host.texts(select);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("选择设备", "HCard-F3", "HCard-F4")));

        final List<Intent> heard = new ArrayList<>();
        // Registered before either OK tap, so the check after the first tap proves that an empty
        // choice sends nothing.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("ACTION_DEVICE_SELECTED"));

        // OK before a device is chosen
        Host.tap(select, R.id.btn_ok);
        assertEquals("请选择设备", Host.toast());
        assertFalse(select.isFinishing());
        assertTrue(heard.isEmpty());

        DeviceSteps.tapText(select, "HCard-F4");
        // Waits on the background of the name: the chosen row turns 0xFF3C424F, while the other
        // keeps 0xFF2C2E37.
        Host.waitUntil("the chosen row lit", () -> rowColor(select, "HCard-F4") == 0xFF3C424F);
        assertEquals(0xFF2C2E37, rowColor(select, "HCard-F3"));
        Host.tap(select, R.id.btn_ok);
        Host.pass(100);
        assertTrue(select.isFinishing());
        assertEquals(1, heard.size());
        // 9094 is the id of the tapped HCard-F4, and 8091 is the id of the miner passed in, so the
        // broadcast carries both unchanged.
        assertEquals(9094, ((DeviceBean) heard.get(0).getSerializableExtra("NAME_DEVICE_BEAN")).getDevice_id());
        assertEquals(8091, ((AssetsMiner) heard.get(0).getParcelableExtra("NAME_ASSETS_MINER")).getMiner_id());
    }

    /**
     * Reads the background colour of the name TextView in that device's row; it fails if no row
     * shows the name or if the background is not a ColorDrawable.
     */
    private static int rowColor(DeviceSelectActivity select, String deviceName) {
        TextView row = DeviceSteps.card(select, deviceName).findViewById(R.id.tv_device_name);
        return ((ColorDrawable) row.getBackground()).getColor();
    }
}
