/*
 * Commits the fragment synchronously into a plain FragmentActivity, then compares its list with
 * the same resident/rights/myLists request made directly through the common API. Adapter position
 * 0 is the header and later positions are the held rights, so the list must reach 1 + held.size()
 * items. Started activities are only read from the application's shadow, not run.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.coupon.CouponHistoryActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * TabMyRightsMoreFragment (the other version's rights tab, nothing shows it), in a host activity:
 * it lists the resident's rights from resident/rights/myLists under its header, opens a right's
 * detail from its card and the coupon history from the header, and reloads on a sell broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class TabMyRightsMoreFragmentTest {

    @Test
    public void listsTheResidentsRights() {
        Host.login("13800138000");
        final FragmentActivity host = Host.start(FragmentActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TabMyRightsMoreFragment.newInstance(false)).commitNow();
        final RecyclerView list = host.findViewById(R.id.recycler_view);
        // Same space, resident, page size 20 and offset 0 as the expected load.
        // OperatorNewRequestMap unwraps the answer, and single() needs exactly one emission.
        final List<ResidentRights> held = DorroVanHttpService.getCommonApi()
                .residentRightsMyLists(UserRepository.getInstance().getSpaceId(), UserRepository.getInstance().getResidentId(), 20, 0)
                .lift(new OperatorNewRequestMap<java.util.ArrayList<ResidentRights>>()).toBlocking().single();
        // Also waits for the first card's holder to be laid out; otherwise
        // findViewHolderForAdapterPosition below would return null.
        Host.waitUntil("the rights", () -> list.getAdapter().getItemCount() == 1 + held.size()
                && list.findViewHolderForAdapterPosition(1) != null);

        // The photo of the card at position 1 must open the detail of held.get(0), the first right
        // in the server's order.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResidentRightsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(held.get(0).getResident_rights_id(), detail.getIntExtra("NAME_RESIDENT_RIGHTS_ID", 0));

        // The earlier started intent has already been taken, so the next one read is the one the
        // header starts.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(CouponHistoryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The sell broadcast makes the fragment reload, after which the count must again match 1 +
        // held.size().
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("ACTION_REFRESH_SELL"));
        Host.waitUntil("the reload", () -> list.getAdapter().getItemCount() == 1 + held.size());
    }
}
