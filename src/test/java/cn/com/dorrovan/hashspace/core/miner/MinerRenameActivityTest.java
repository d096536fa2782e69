package cn.com.dorrovan.hashspace.core.miner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * MinerRenameActivity (the other version's miner, nothing starts it), started as its code
 * expects: the Miner under "NAME_MINER". Its save sets the new name on the miner and shows the
 * loading view; its code sends it nowhere (no endpoint for it).
 */
@RunWith(RobolectricTestRunner.class)
public class MinerRenameActivityTest {

    @Test
    public void editsTheMinersName() {
        Miner miner = new Miner();
        miner.setName("HCard-A1");
        Activity rename = Host.start(MinerRenameActivity.class, new Intent().putExtra("NAME_MINER", miner));
        assertTrue(Host.texts(rename).containsAll(Arrays.asList("修改名称", "HCard-A1", "8/8")));

        Host.type(rename, R.id.et_content, "  ");
        assertTrue(Host.texts(rename).contains("2/8"));
        Host.tap(rename, R.id.btn_save);
        assertEquals(View.GONE, rename.findViewById(R.id.clv).getVisibility());
        assertEquals("HCard-A1", miner.getName());

        Host.type(rename, R.id.et_content, "客厅 ");
        Host.tap(rename, R.id.btn_save);
        assertEquals("客厅", miner.getName());
        assertEquals(View.VISIBLE, rename.findViewById(R.id.clv).getVisibility());

        Host.tap(rename, R.id.btn_go_back);
        assertTrue(rename.isFinishing());
    }
}
