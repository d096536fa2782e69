/*
 * Drives the market screen under Robolectric against the test server. Each test logs a resident in
 * through MarketSteps and then reads what MarketActivity shows through Host. The checks cover the
 * header's message list and the rights cards, loading the next page by pulling up, a space with no
 * market messages, and live messages that arrive while the screen is open. Live messages are built
 * here as LCMessage objects and sent as a local broadcast. The main looper is idled after each
 * one, so the screen has handled it before the next arrives or an assertion reads the list.
 */
package cn.com.dorrovan.hashspace.core.market;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.message.LCMessage;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier gives the lists room to lay out more rows, since the helpers read only
 * rows that have views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MarketActivityTest {

    @Test
    public void marketShowsItsMessagesAndTheRightsCardsByAveragePrice() {
        MarketActivity market = MarketSteps.openMarket("13800138000");
        List<String> texts = Host.texts(market);
        assertEquals("星球市集", texts.get(0));
        // the header: the space's market messages, newest first
        RecyclerView messages = market.findViewById(R.id.recycler_view).findViewById(R.id.message_rv);
        List<String> header = Host.texts(messages);
        assertTrue(header.toString(), header.contains("星际旅人开始出售银河纪念章"));
        // Only the first text needs the contains check above: if the second were missing, its
        // index would be -1 and this comparison would fail anyway.
        assertTrue(header.indexOf("星际旅人开始出售银河纪念章") < header.indexOf("银河商人开始出售银河纪念章"));
        // the cards: title, issuer, total, average price, sellers
        assertTrue(texts.containsAll(Arrays.asList("星辰一号", "蔚蓝工作室", "发行量：100",
                "银河纪念章", "银河邮局", "发行量：50")));
        List<Double> averages = new ArrayList<>();
        // An average price is the text that follows its label, so each label is paired with the
        // next entry; a label as the last entry would throw and fail the test.
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).equals("均价：")) {
                averages.add(Double.parseDouble(texts.get(i + 1)));
            }
            if (texts.get(i).endsWith("人正在出售")) {
                assertTrue(texts.get(i), texts.get(i).matches("\\d+人正在出售"));
            }
        }
        assertEquals(3, averages.size());
        // Ties pass: averages of 12.5, 8.0 and 8.0 meet both comparisons.
        assertTrue("highest average price first: " + averages, averages.get(0) >= averages.get(1) && averages.get(1) >= averages.get(2));
    }

    @Test
    public void pullingUpAtTheEndAsksForTheNextPageAndStopsWhenItIsEmpty() {
        MarketActivity market = MarketSteps.openMarket("13800138000");
        RecyclerView list = MarketSteps.list(market);
        int items = list.getAdapter().getItemCount();
        MarketSteps.pullUp(market.findViewById(R.id.smartRefreshLayout));
        Host.waitUntil("the end of the list", () -> Host.texts(market).contains("没有更多数据了"));
        // An empty next page must leave the row count as it was, and the loading text must be gone
        // too.
        assertEquals(items, list.getAdapter().getItemCount());
        assertFalse(Host.texts(market).contains("正在加载..."));
    }

    @Test
    public void theRefreshEndsWhenTheSpaceHasNoMarketMessages() {
        // 熔岩信使's space 赤焰星 has no market messages yet
        MarketSteps.login("13700137002");
        Host.waitUntil("the home screen's space", () -> UserRepository.getInstance().getSpace() != null);
        // The market is started directly rather than through openMarket, which waits for rights
        // cards; here the wait is for the empty view instead.
        MarketActivity market = Host.start(MarketActivity.class, new Intent());
        Host.waitUntil("the empty view", () -> market.findViewById(R.id.cev).getVisibility() == View.VISIBLE);
        assertFalse(Host.texts(market).toString(), Host.texts(market).contains("正在刷新..."));
    }

    @Test
    public void aLiveMarketMessageOfThisSpaceGoesOnTopOfTheHeader() {
        MarketActivity market = MarketSteps.openMarket("13800138000");
        RecyclerView list = MarketSteps.list(market);
        // The header keeps at most five titles, newest first: with five shown, the new title makes
        // six and the oldest is cut off.
        List<String> expected = new ArrayList<>(titles(list));
        expected.add(0, "银河商人买到了星辰一号");
        expected = expected.subList(0, Math.min(5, expected.size()));
        // messages of another space or of the home chat, and types the market does not show, stay out
        deliver(message(2, LCMessage.Group.MARKET, LCMessage.Type.MSG_RIGHTS_SOLD, "别处卖出了<em>星辰一号</em>"));
        deliver(message(1, LCMessage.Group.MAIN_PAGE, LCMessage.Type.MSG_RIGHTS_SOLD, "首页卖出了<em>星辰一号</em>"));
        deliver(message(1, LCMessage.Group.MARKET, LCMessage.Type.MSG_MINING, "小浪挖到了<em>2.5</em>星钻"));
        deliver(message(1, LCMessage.Group.MARKET, LCMessage.Type.MSG_RIGHTS_BOUGHT, "银河商人买到了<em>星辰一号</em>"));
        // The expected title has no em tags, so the header shows the title text without them.
        Host.waitUntil("the new message", () -> titles(list).get(0).equals("银河商人买到了星辰一号"));
        assertEquals(expected, titles(list));
        // at most five are kept: the oldest goes
        for (int i = 1; i <= 5; i++) {
            deliver(message(1, LCMessage.Group.MARKET, LCMessage.Type.MSG_RIGHTS_SELLING, "居民" + i + "开始出售<em>星辰一号</em>"));
        }
        Host.waitUntil("the fifth new message", () -> titles(list).get(0).equals("居民5开始出售星辰一号"));
        assertEquals(Arrays.asList("居民5开始出售星辰一号", "居民4开始出售星辰一号", "居民3开始出售星辰一号",
                "居民2开始出售星辰一号", "居民1开始出售星辰一号"), titles(list));
    }

    /** The message titles the header shows. */
    private static List<String> titles(RecyclerView list) {
        // The header lives in the view holder at adapter position 0 of the main list.
        RecyclerView messages = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_rv);
        List<String> titles = new ArrayList<>();
        for (String text : Host.texts(messages)) {
            // Only texts with one of the four action words of the message titles are kept, which
            // drops the other texts of the header rows.
            if (text.contains("出售") || text.contains("买到") || text.contains("卖出") || text.contains("挖到")) {
                titles.add(text);
            }
        }
        return titles;
    }

    private static LCMessage message(int spaceId, LCMessage.Group group, LCMessage.Type type, String title) {
        LCMessage message = new LCMessage();
        message.setSpace_id(spaceId);
        message.setGroup(group.getTypeId());
        message.setType(type.getTypeId());
        message.setTitle(title);
        // Seconds, not milliseconds: 12,345 ms gives 12.
        message.setCreate_time(System.currentTimeMillis() / 1000);
        return message;
    }

    /** What the IM relay does with a message that arrives: a local broadcast with it. */
    private static void deliver(LCMessage message) {
        // The action and extra key are literal strings, so a receiver gets the message only if it
        // registered for this exact action text.
        Intent intent = new Intent("IntentConstants.ACTION_LC_MESSAGE");
        intent.putExtra("NAME_LC_MESSAGE", message);
        LocalBroadcastManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
