package cn.com.dorrovan.hashspace.core.market;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;

/** The market tests' steps, for the tests of other packages that go through the market. */
public final class MarketTestLogin {

    private MarketTestLogin() {
    }

    /** Logs in (waiting for the code sent now). */
    public static Activity login(String mobile) {
        return MarketSteps.login(mobile);
    }

    /**
     * Logs in, and keeps the resident's space as the home screen's space page does
     * (resident/space/detail), without bringing the home screen up: it opens the ObjectBox store,
     * whose native library only one test sandbox of a run may load (a test in native graphics
     * mode runs in another sandbox).
     */
    public static void loginKeepingSpace(String mobile) {
        MarketSteps.submitLogin(mobile);
        Space space = DorroVanHttpService.getCommonApi()
                .residentSpaceDetail(UserRepository.getInstance().getResidentId(), UserRepository.getInstance().getSpaceId())
                .lift(new OperatorNewRequestMap<Space>()).toBlocking().first();
        UserRepository.getInstance().cacheSpace(space);
    }

    /** Opens the market as the home screen does, and the listings of the right with this title. */
    public static Activity openMarketDetail(String title) {
        return MarketSteps.openDetail(MarketSteps.openMarket(), title);
    }

    /** A listing row of another resident on the listings screen. */
    public static View rowOfAnother(Activity detail) {
        RecyclerView list = MarketSteps.list(detail);
        for (int position = 1; position < list.getAdapter().getItemCount(); position++) {
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (row.findViewById(R.id.btn_action).getVisibility() == View.VISIBLE) {
                return row;
            }
        }
        throw new AssertionError("no listing of another resident");
    }

    /** Lets time pass frame by frame, with the views' animations running. */
    public static void frames(Activity activity, long millis) {
        MarketSteps.frames(activity, millis);
    }
}
