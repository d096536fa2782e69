/*
 * Checks the listings screen of a single right against the test server. It covers opening the
 * screen from a market card or by rights id, the sort tabs, buying a listing, buying with too
 * small a balance, wanting a listing and following the right. Each check reads the rows through
 * listings, which turns every laid-out row after the header into a Listing. It compares those rows
 * with records fetched through ServerSession from resident/market/marketRightsDetail. The want and
 * follow tests toggle twice, so they end where they began, and the too-small-balance test takes
 * its holding off sale again in a finally block.
 */
package cn.com.dorrovan.hashspace.core.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailActivity;
import cn.com.dorrovan.hashspace.core.assets.token.buy.TokenPackageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MarketDetailActivityTest {

    @Test
    public void aCardOpensTheListingsOfItsRight() {
        MarketActivity market = MarketSteps.openMarket("13800138000");
        MarketSteps.tap(MarketSteps.row(MarketSteps.list(market), "银河纪念章"));
        // Android parcels the intent on its way to the next screen
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.recycle();
        Activity detail = Host.next();
        MarketSteps.awaitListings(detail);

        List<String> texts = Host.texts(detail);
        assertEquals("出售详情", texts.get(0));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("银河纪念章", "银河邮局", "发行量：50",
                "银河系巡游纪念。", "时间", "价格", "编号")));
        JsonObject server = ServerSession.login("13800138000").get("resident/rights/info", "rights_id", "3002").getAsJsonObject();
        List<Listing> listings = listings(detail);
        // There is one row per published listing; as listings skips rows without a view, this
        // needs every row laid out.
        assertEquals(server.get("rights_publish_count").getAsInt(), listings.size());
        for (Listing listing : listings) {
            List<String> row = Host.texts(listing.row);
            // There are three kinds of row. The own listing has no button and, when priced, no
            // sold mark. Another resident's priced listing offers the buy button. Another
            // resident's listing without a price shows the sold mark.
            if (listing.seller.equals("星际旅人")) {
                // the own listing: no button, and on sale it is not sold
                assertEquals(null, listing.button);
                assertTrue(row.toString(), listing.price == null || !row.contains("已售出"));
            } else if (listing.price != null) {
                assertEquals("立即抢购", listing.button);
                assertTrue(row.toString(), !row.contains("已售出"));
            } else {
                assertTrue(row.toString(), row.contains("已售出"));
            }
        }
    }

    @Test
    public void theSortTabsOrderTheListingsAndASecondTapTurnsTheOrder() {
        MarketDetailActivity detail = MarketSteps.openDetail(MarketSteps.openMarket("13800138000"), "银河纪念章");
        // The current sort is marked by an enabled tab container, and time is the one the screen
        // starts with.
        assertTrue(detail.findViewById(R.id.tab_time_container).isEnabled());
        // price: high to low first, then low to high
        tapTab(detail, R.id.tab_price_mask);
        assertTrue(detail.findViewById(R.id.tab_price_container).isEnabled());
        List<Double> prices = prices(detail);
        // Only the first and last prices are compared, strictly, so this needs at least two
        // different prices; rows without one count as 0 through prices.
        assertTrue("high to low: " + prices, prices.get(0) > prices.get(prices.size() - 1));
        tapTab(detail, R.id.tab_price_mask);
        prices = prices(detail);
        assertTrue("low to high: " + prices, prices.get(0) < prices.get(prices.size() - 1));
        // number: high to low, then low to high
        tapTab(detail, R.id.tab_no_mask);
        assertTrue(detail.findViewById(R.id.tab_no_container).isEnabled());
        // This right has listings 1 and 2, so the numbers show the direction directly.
        assertEquals(java.util.Arrays.asList(2, 1), numbers(detail));
        tapTab(detail, R.id.tab_no_mask);
        assertEquals(java.util.Arrays.asList(1, 2), numbers(detail));
        // time: the newest listing first
        tapTab(detail, R.id.tab_time_mask);
        assertTrue(detail.findViewById(R.id.tab_time_container).isEnabled());
        // For time only the row count is checked, not the order.
        assertEquals(2, numbers(detail).size());
    }

    @Test
    public void buyingAListingOnSalePaysForItAndOpensTheOwnHolding() {
        MarketDetailActivity detail = MarketSteps.openDetail(MarketSteps.openMarket("13800138000"), "星辰一号");
        ServerSession server = ServerSession.login("13800138000");
        Listing onSale = null;
        // The loop does not break, so onSale ends as the last row with the buy button.
        for (Listing listing : listings(detail)) {
            if ("立即抢购".equals(listing.button)) {
                onSale = listing;
            }
        }
        assertNotNull("a listing on sale", onSale);
        JsonObject before = listing(server, 3001, onSale.number);
        // The balance is a string read into BigDecimal, so the later subtraction is exact.
        BigDecimal balance = new BigDecimal(Host.SERVER.tokenBalance(2001));

        MarketSteps.tap(onSale.row.findViewById(R.id.btn_action));
        // the confirmation names the right and the price
        assertTrue(Host.texts(detail).contains(onSale.price));
        assertTrue(Host.texts(detail).contains("星辰一号"));
        Host.tap(detail, R.id.btn_ok);

        Intent next = awaitStarted();
        assertEquals(ResidentRightsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the holding's resident_rights_id and the flag read just below.
        assertEquals(before.get("resident_rights_id").getAsInt(), next.getIntExtra("NAME_RESIDENT_RIGHTS_ID", -1));
        assertTrue(next.getBooleanExtra("NAME_RESIDENT_RIGHTS_IS_SHOW_BUY_SUCCESS_AND_FINISH", false));
        // the server took the price and made the holding the buyer's
        assertEquals(0, balance.subtract(new BigDecimal(onSale.price)).compareTo(new BigDecimal(Host.SERVER.tokenBalance(2001))));
        JsonObject after = listing(server, 3001, onSale.number);
        assertEquals(1001, after.get("account_id").getAsInt());
        assertEquals(1, after.get("rights_status").getAsInt());
        // the list shows it as the buyer's own now
        final int number = onSale.number;
        Host.waitUntil("the bought listing as own", () -> {
            for (Listing listing : listings(detail)) {
                if (listing.number == number) {
                    return listing.button == null && listing.seller.equals("星际旅人");
                }
            }
            return false;
        });
    }

    @Test
    public void aBalanceTooSmallLeadsToTheTokenPackages() {
        // the resident of 13800138000 asks more than the other resident holds
        ServerSession seller = ServerSession.login("13800138000");
        JsonObject holding = null;
        // This finds the seller's holding of right 3001 with status 1, the status a bought holding
        // has in the test above; the last match is kept.
        for (com.google.gson.JsonElement e : seller.get("resident/market/marketRightsDetail", "rights_id", "3001",
                "page", "1", "limit", "100").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("account_id").getAsInt() == 1001 && o.get("rights_status").getAsInt() == 1) {
                holding = o;
            }
        }
        assertNotNull("a holding of 星辰一号 not on sale", holding);
        int id = holding.get("resident_rights_id").getAsInt();
        JsonObject sell = new JsonObject();
        sell.addProperty("resident_rights_id", id);
        sell.addProperty("sell_price", "9999");
        seller.call("POST", "resident/rights/sell", sell);
        // The finally block takes the holding off sale again even when an assertion fails, so
        // later tests find it as before.
        try {
            MarketDetailActivity detail = MarketSteps.openDetail(MarketSteps.openMarket("13900139000"), "星辰一号");
            // The balance is read before the attempt, to show at the end that nothing was charged.
            String balance = Host.SERVER.tokenBalance(2002);
            View row = null;
            for (Listing listing : listings(detail)) {
                // The row is found by a price text equal to the exact string 9999.
                if ("9999".equals(listing.price)) {
                    row = listing.row;
                }
            }
            assertNotNull("the listing at 9999", row);
            MarketSteps.tap(row.findViewById(R.id.btn_action));
            Host.tap(detail, R.id.btn_ok);
            Host.waitUntil("the guide to token packages", () -> {
                // Running the animation frames inside the wait lets the confirmation slide away,
                // so the next dialog's text can appear.
                MarketSteps.frames(detail, 100);
                return Host.texts(detail).contains("星钻不足");
            });
            Host.tap(detail, R.id.btn_ok);
            assertEquals(TokenPackageActivity.class.getName(), awaitStarted().getComponent().getClassName());
            assertEquals(balance, Host.SERVER.tokenBalance(2002));
            // After the failed purchase, the holding still belongs to the seller's account.
            assertEquals(1001, listing(seller, 3001, holding.get("rights_index").getAsInt()).get("account_id").getAsInt());
        } finally {
            JsonObject unsell = new JsonObject();
            unsell.addProperty("resident_rights_id", id);
            seller.call("POST", "resident/rights/unsell", unsell);
        }
    }

    @Test
    public void wantingAndNoLongerWantingAListingNotOnSale() {
        MarketDetailActivity detail = MarketSteps.openDetail(MarketSteps.openMarket("13900139000"), "星辰一号");
        ServerSession server = ServerSession.login("13900139000");
        Listing listing = null;
        for (Listing l : listings(detail)) {
            // Another resident's listing not on sale shows either the want or the unwant button;
            // the last such row is taken.
            if ("我想要".equals(l.button) || "取消想要".equals(l.button)) {
                listing = l;
            }
        }
        assertNotNull("a listing of another not on sale", listing);
        final int number = listing.number;
        // Two rounds toggle the want and toggle it back, so the test ends in the state it found.
        // Starting from 3 wants and not wanted, round one gives 4 and unwant, and round two gives
        // 3 and want.
        for (int round = 0; round < 2; round++) {
            boolean wanted = "取消想要".equals(listing.button);
            int count = listing.wants;
            MarketSteps.tap(listing.row.findViewById(R.id.btn_action));
            // The wait ends when the row with this number no longer shows the button it had before
            // the tap.
            Host.waitUntil("the listing after the tap", () -> {
                Listing now = find(detail, number);
                return now != null && !now.button.equals(wanted ? "取消想要" : "我想要");
            });
            listing = find(detail, number);
            assertEquals(wanted ? "我想要" : "取消想要", listing.button);
            assertEquals(wanted ? count - 1 : count + 1, listing.wants);
            JsonObject held = listing(server, 3001, number);
            // The server's own flag and count must agree with the row.
            assertEquals(wanted ? 0 : 1, held.get("is_resident_rights_follow").getAsInt());
            assertEquals(listing.wants, held.get("resident_rights_follow_count").getAsInt());
        }
    }

    @Test
    public void followingAndUnfollowingTheRight() {
        MarketDetailActivity detail = MarketSteps.openDetail(MarketSteps.openMarket("13800138000"), "银河纪念章");
        ServerSession server = ServerSession.login("13800138000");
        View like = detail.findViewById(R.id.btn_follow);
        // Only the change from the starting value is checked, so the test works whether the right
        // starts followed or not, and the second tap brings it back.
        int before = server.get("resident/rights/info", "rights_id", "3002").getAsJsonObject().get("is_follow").getAsInt();
        MarketSteps.tap(like);
        Host.waitUntil("the follow at the server", () -> server.get("resident/rights/info", "rights_id", "3002")
                .getAsJsonObject().get("is_follow").getAsInt() != before);
        MarketSteps.tap(like);
        Host.waitUntil("the unfollow at the server", () -> server.get("resident/rights/info", "rights_id", "3002")
                .getAsJsonObject().get("is_follow").getAsInt() == before);
    }

    @Test
    public void openedWithARightsIdItLoadsThatRightAndItsListings() {
        MarketSteps.login("13800138000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketDetailActivity.class);
        // The rights id goes in as the string 3002, with no market screen opened before.
        intent.putExtra("NAME_RIGHTS_ID", "3002");
        MarketDetailActivity detail = Host.start(MarketDetailActivity.class, intent);
        MarketSteps.awaitListings(detail);
        assertTrue(Host.texts(detail).containsAll(java.util.Arrays.asList("银河纪念章", "银河邮局", "发行量：50")));
        List<Integer> numbers = numbers(detail);
        assertEquals(2, numbers.size());
        assertTrue(numbers.containsAll(java.util.Arrays.asList(1, 2)));
    }

    // ---------------------------------------------------------------- what the screen shows

    /** One listing row as a person reads it. */
    static final class Listing {
        View row;
        String seller;
        int number;
        int wants;
        /**
         * The price text, or null when the row shows none.
         */
        String price;
        /** The button's text, or null when there is no button. */
        String button;
    }

    static List<Listing> listings(Activity detail) {
        RecyclerView list = MarketSteps.list(detail);
        List<Listing> listings = new ArrayList<>();
        // Position 0 is the header, so rows start at 1; a position without a view holder is
        // skipped, so only laid-out rows are returned.
        for (int position = 1; position < list.getAdapter().getItemCount(); position++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                continue;
            }
            Listing l = new Listing();
            l.row = holder.itemView;
            l.seller = text(l.row, R.id.tv_seller_name);
            // The label prefix is stripped before parsing; any other text throws and fails the
            // test.
            l.number = Integer.parseInt(text(l.row, R.id.tv_no).replace("编号：", ""));
            l.wants = Integer.parseInt(text(l.row, R.id.tv_like_number).replace("想要人数：", ""));
            String price = text(l.row, R.id.tv_token);
            l.price = price.isEmpty() ? null : price;
            View button = l.row.findViewById(R.id.btn_action);
            // Any visibility but VISIBLE, whether GONE or INVISIBLE, counts as no button.
            l.button = button.getVisibility() == View.VISIBLE ? ((TextView) button).getText().toString() : null;
            listings.add(l);
        }
        return listings;
    }

    /**
     * Returns null when no laid-out row has this number.
     */
    private static Listing find(Activity detail, int number) {
        for (Listing l : listings(detail)) {
            if (l.number == number) {
                return l;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        CharSequence text = ((TextView) row.findViewById(id)).getText();
        // A null text reads as empty and every text is trimmed, so a blank price becomes null in
        // listings.
        return text == null ? "" : text.toString().trim();
    }

    private static List<Integer> numbers(Activity detail) {
        List<Integer> numbers = new ArrayList<>();
        for (Listing l : listings(detail)) {
            numbers.add(l.number);
        }
        return numbers;
    }

    private static List<Double> prices(Activity detail) {
        List<Double> prices = new ArrayList<>();
        for (Listing l : listings(detail)) {
            prices.add(l.price == null ? 0 : Double.parseDouble(l.price));
        }
        return prices;
    }

    /** Taps a sort tab and waits for the list it asks for. */
    private static void tapTab(MarketDetailActivity detail, int tab) {
        List<Listing> before = listings(detail);
        MarketSteps.tap(detail.findViewById(tab));
        // The 100 ms give the refresh time to start; without them the wait below could pass at
        // once on the old list.
        Host.pass(100);
        Host.waitUntil("the sorted listings", () -> !Host.texts(detail).contains("正在刷新...") && listings(detail).size() == before.size());
    }

    /**
     * Looks the listing up by its number among the first 100 records and throws when none matches.
     */
    private static JsonObject listing(ServerSession server, int rightsId, int number) {
        for (com.google.gson.JsonElement e : server.get("resident/market/marketRightsDetail", "rights_id", "" + rightsId,
                "page", "1", "limit", "100").getAsJsonArray()) {
            if (e.getAsJsonObject().get("rights_index").getAsInt() == number) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no listing number " + number + " of " + rightsId);
    }

    private static Intent awaitStarted() {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, and the one-element array carries
        // it out of the lambda.
        Host.waitUntil("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
