/*
 * Checks the home screen's chat bubbles and chat history sheet against the server's messages and
 * against messages pushed through AVIMMessageManager.deliverMessage. The first test compares the
 * bubbles after home() signs in, then opens the history sheet and checks the relative order of its
 * entries. The second test delivers a message for space 1, then one for space 2, and checks that
 * only the first changes the bubbles.
 */
package cn.com.dorrovan.hashspace.core.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.leancloud.im.v2.AVIMMessageManager;

import static cn.com.dorrovan.hashspace.HomeSteps.closeDialogs;
import static cn.com.dorrovan.hashspace.HomeSteps.dialogView;
import static cn.com.dorrovan.hashspace.HomeSteps.home;
import static cn.com.dorrovan.hashspace.HomeSteps.settle;
import static cn.com.dorrovan.hashspace.HomeSteps.tap;
import static cn.com.dorrovan.hashspace.HomeSteps.textsIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat bubbles of the home screen, the chat history sheet and live messages from the IM service. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Returns every text under the bubble list in the order textsIn yields it, so the equality
     * checks test both content and order.
     */
    private static List<String> bubbles(MainActivity main) {
        return textsIn(main.findViewById(R.id.message_rv));
    }

    @Test
    public void theBubblesShowTheNewestChatAndTheSheetTheWholeHistory() throws Exception {
        final MainActivity main = home("13800138000");
        assertEquals(Arrays.asList("银河商人的精灵挖到了银河纪念章权益券", "银河商人开始出售星辰一号", "星际旅人开始出售银河纪念章"),
                bubbles(main));

        // Dialogs opened at start are closed before the message button is tapped.
        closeDialogs(main);
        tap(main.findViewById(R.id.message_btn));
        // The sheet fills asynchronously; the wait holds until the newest expected chat is in it,
        // so the order checks see a loaded list.
        Host.waitUntil("the chat history", () -> dialogView(main, R.id.recycler_view_msg) != null
                && textsIn(dialogView(main, R.id.recycler_view_msg)).contains("星际旅人开始出售银河纪念章"));
        List<String> sheet = textsIn(dialogView(main, R.id.recycler_view_msg));
        // indexOf gives -1 when a text is absent, so mined >= 0 is checked before it is compared.
        // A smaller index means higher in the sheet.
        int mined = sheet.indexOf("小浪挖到了");
        assertTrue(sheet.toString(), mined >= 0);
        assertTrue(sheet.toString(), mined < sheet.indexOf("银河商人的精灵挖到了银河纪念章权益券"));
        assertTrue(sheet.toString(), sheet.indexOf("银河商人开始出售星辰一号") < sheet.indexOf("星际旅人开始出售银河纪念章"));
    }

    @Test
    public void aLiveMessageOfThisSpaceBecomesTheNewestBubbleAndOneOfAnotherSpaceIsIgnored() throws Exception {
        MainActivity main = home("13800138000");

        // deliverMessage must report the message as taken. The bubble shows the title without its
        // em tags, as the expected text shows.
        assertTrue(AVIMMessageManager.deliverMessage("conv-space-1",
                "{\"message_id\":9101,\"space_id\":1,\"group\":1,\"type\":4,\"title\":\"银河商人开始出售<em>蔚蓝限定卡</em>\"}"));
        // Worked example: the bubbles were [mined coupon, sale of 星辰一号, sale of 银河纪念章]. After the
        // new message they are [星辰一号, 银河纪念章, 蔚蓝限定卡]: the oldest drops out and the newest joins at
        // the bottom, keeping three.
        settle(1000);
        assertEquals(Arrays.asList("银河商人开始出售星辰一号", "星际旅人开始出售银河纪念章", "银河商人开始出售蔚蓝限定卡"),
                bubbles(main));

        // a message that belongs to another space does not show here
        Host.pass(1000);
        // Same conversation but space_id 2. The bubbles must stay exactly as before, so the
        // filtering goes by the message's space_id, not by the conversation.
        assertTrue(AVIMMessageManager.deliverMessage("conv-space-1",
                "{\"message_id\":9102,\"space_id\":2,\"group\":1,\"type\":4,\"title\":\"赤焰星主开始出售<em>熔岩徽章</em>\"}"));
        settle(1000);
        assertEquals(Arrays.asList("银河商人开始出售星辰一号", "星际旅人开始出售银河纪念章", "银河商人开始出售蔚蓝限定卡"),
                bubbles(main));
    }
}
