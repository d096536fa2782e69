/*
 * Robolectric tests, run with native graphics on a 360dp by 1400dp screen, that cover the app's
 * long share pictures. The first test draws each of the four pictures twice, with data that differ
 * in one text. It checks that each file is a JPEG as wide as the screen, saved in Pictures/长图分享,
 * and that the two drawings differ. Before each rights picture is drawn, assertTextsShow reads the
 * drawer's private llContentView and heightTop by reflection and checks that every visible text
 * lies whole inside the picture. The second test shares another resident's holding to five targets
 * and reads each share from the log under tag ShareAction.
 */
package cn.com.dorrovan.hashspace.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailOthersActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.market.MarketActivity;
import cn.com.dorrovan.hashspace.core.market.MarketTestLogin;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The long pictures need real pixels (native graphics). These tests log in without the home
 * screen (see MarketTestLogin.loginKeepingSpace).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class LongPictureShareTest {

    @Test
    public void theFourLongPicturesAreDrawnToJpegFilesWithTheirData() throws Exception {
        // Logs in and keeps the account's space, without opening the home screen.
        MarketTestLogin.loginKeepingSpace("13800138000");
        // the market, a screen of the app to draw on
        Activity screen = Host.start(MarketActivity.class, new Intent());
        // Every picture is expected to be saved in this folder under the public Pictures
        // directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "长图分享");
        // Width in pixels: each saved picture must be exactly as wide as the screen.
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        // Indices 0 to 2 select the three rights drawers in draw; 3 falls to its default case, the
        // space picture.
        for (int picture = 0; picture < 4; picture++) {
            // drawn twice, with data that differ only in a text
            Bitmap[] drawn = new Bitmap[2];
            for (int i = 0; i < 2; i++) {
                // The first pass keeps the server's title and resident name; the second pass
                // replaces both with this text.
                String text = i == 0 ? null : "另一件收藏品";
                // Both ShareInfo objects are built on each pass, and draw hands each drawer only
                // the one it takes.
                File file = new File(draw(screen, picture, rightsShareInfo(text), spaceShareInfo(text)));
                assertEquals(folder, file.getParentFile());
                // The name must be 长图_ followed by one or more digits and .jpg, for example
                // 长图_1700000000.jpg.
                assertTrue(file.getName(), file.getName().matches("长图_\\d+\\.jpg"));
                assertTrue(file.getName(), isJpeg(file));
                drawn[i] = BitmapFactory.decodeFile(file.getPath());
                assertEquals(width, drawn[i].getWidth());
            }
            // If the changed text left the pixels the same, sameAs would be true and the picture
            // would not be showing its data.
            assertFalse("picture " + picture + " shows the texts given", drawn[0].sameAs(drawn[1]));
        }
    }

    /** Draws one of the four long pictures as its screen does, and returns the file it went to. */
    private static String draw(Activity screen, int picture, ShareInfo rights, ShareInfo space) {
        // A one-element array, so the anonymous listeners can set the result; both callbacks set
        // it, so the wait below ends on failure too, and "failed" then fails the parent-folder
        // check.
        final String[] path = new String[1];
        switch (picture) {
            case 0:
                DrawLongPicByFindRights find = new DrawLongPicByFindRights(screen);
                find.setData(rights);
                // The layout is checked after setData and before startDraw, so a text that does
                // not fit fails here instead of showing up in the saved file.
                assertTextsShow(find);
                find.setListener(new DrawLongPicByFindRights.Listener() {
                    public void onSuccess(String savePath) { path[0] = savePath; }
                    public void onFail() { path[0] = "failed"; }
                });
                find.startDraw();
                break;
            case 1:
                DrawLongPicByGetRights get = new DrawLongPicByGetRights(screen);
                get.setData(rights);
                assertTextsShow(get);
                get.setListener(new DrawLongPicByGetRights.Listener() {
                    public void onSuccess(String savePath) { path[0] = savePath; }
                    public void onFail() { path[0] = "failed"; }
                });
                get.startDraw();
                break;
            case 2:
                DrawLongPicByPubRights pub = new DrawLongPicByPubRights(screen);
                pub.setData(rights);
                assertTextsShow(pub);
                // the number, then the count, on one line ("N/M")
                View content = (View) field(pub, "llContentView");
                Rect no = onPicture(content.findViewById(R.id.tv_rights_no), content);
                Rect count = onPicture(content.findViewById(R.id.tv_rights_count), content);
                // The two views share a top edge, so they sit on the same line.
                assertEquals(no.top, count.top);
                // The number ends at or before the point where the count begins, so the two never
                // overlap.
                assertTrue(no.right <= count.left);
                pub.setListener(new DrawLongPicByPubRights.Listener() {
                    public void onSuccess(String savePath) { path[0] = savePath; }
                    public void onFail() { path[0] = "failed"; }
                });
                pub.startDraw();
                break;
            default:
                // The space picture takes the space data and skips the layout check that the
                // rights drawers get.
                DrawLongPictureBySpace bySpace = new DrawLongPictureBySpace(screen);
                bySpace.setData(space);
                bySpace.setListener(new DrawLongPictureBySpace.Listener() {
                    public void onSuccess(String savePath) { path[0] = savePath; }
                    public void onFail() { path[0] = "failed"; }
                });
                bySpace.startDraw();
                break;
        }
        // Blocks until one of the listener's two callbacks has run.
        Host.waitUntil("the picture", () -> path[0] != null);
        return path[0];
    }

    /**
     * Each text the drawer set lies whole inside the drawn picture: within the picture's height,
     * clipped by no view around it, and on the one line it was laid out for.
     */
    private static void assertTextsShow(Object drawer) {
        // The content view and the picture height are private to each drawer, so they are read by
        // reflection.
        View content = (View) field(drawer, "llContentView");
        // The picture is the content's width and heightTop high, starting at the content's
        // top-left corner.
        Rect picture = new Rect(0, 0, content.getWidth(), (Integer) field(drawer, "heightTop"));
        List<TextView> texts = new ArrayList<>();
        textsUnder(content, texts);
        // An empty list would let the checks below pass without checking anything.
        assertFalse(texts.isEmpty());
        for (TextView text : texts) {
            String name = "\"" + text.getText() + "\"";
            // A wrapped text would have more than one line and could push the views below it down.
            assertEquals(name + " on one line", 1, text.getLineCount());
            // The laid-out first line is no wider than the view, and all the text is no taller
            // than it, so nothing is cut off inside the view.
            assertTrue(name + " fits its view", text.getLayout().getLineWidth(0) <= text.getWidth()
                    && text.getLayout().getHeight() <= text.getHeight());
            // onPicture also fails if any view between the text and the content clips it.
            assertTrue(name + " in the picture", picture.contains(onPicture(text, content)));
        }
    }

    /** Where a view shows on the picture; fails where a view around it cuts it off. */
    private static Rect onPicture(View view, View content) {
        // Starts from the view's own size at the origin and adds each ancestor's offset until it
        // reaches content, which must be an ancestor of view; scrolling is not taken into account.
        Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View v = view; v != content; v = (View) v.getParent()) {
            // After this offset the bounds are in the parent's coordinates; for example, a view at
            // left 10, top 20 inside a parent at top 100 ends up at (10, 120) in the grandparent.
            bounds.offset(v.getLeft(), v.getTop());
            View parent = (View) v.getParent();
            // The parent's area inside its padding, in its own coordinates, is where a child can
            // show without being cut off.
            Rect inside = new Rect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom());
            assertTrue(v + " cut off by " + parent, inside.contains(bounds));
        }
        return bounds;
    }

    private static void textsUnder(View view, List<TextView> texts) {
        // Invisible and gone views are skipped together with their whole subtree, since they do
        // not appear on the picture.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so only texts that put something on the picture are checked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            // Walks the children depth-first, so texts are listed in drawing order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textsUnder(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static Object field(Object drawer, String name) {
        try {
            // getDeclaredField looks only at the exact runtime class, so the field must be
            // declared on the drawer class itself.
            Field field = drawer.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(drawer);
        } catch (ReflectiveOperationException e) {
            // Turns a missing or inaccessible field into an unchecked failure of the test.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aHoldingOfAnotherIsSharedToEachOfTheFiveTargets() {
        // the market's listing of another resident leads to the holding, which has a share button
        Activity others = openHoldingOfAnother();
        // The labels and ids correspond by index: buttons[i] is the label of the button with
        // ids[i].
        String[] buttons = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};
        int[] ids = {R.id.btn_weixin, R.id.btn_weixin_circle, R.id.btn_qq, R.id.btn_qzone, R.id.btn_weibo};
        // Clears the log, so only the shares made here are counted.
        ShadowLog.clear();
        for (int i = 0; i < ids.length; i++) {
            // The share sheet closes after each pick, so it is opened again for every target.
            Host.tap(others, R.id.btn_share);
            assertTrue(Host.texts(others).containsAll(java.util.Arrays.asList("分享到", buttons[i])));
            Host.tap(others, ids[i]);
            // the share sheet goes away while the picture is drawn and handed to the share app
            final int shared = i + 1;
            Host.waitUntil("the share", () -> {
                // Moves the screen along while the test waits for the share.
                MarketTestLogin.frames(others, 100);
                // The share is done once it has been logged and the loading text 加载中… has gone.
                return shares().size() == shared && !Host.texts(others).contains("加载中…");
            });
        }
        int width = others.getResources().getDisplayMetrics().widthPixels;
        List<String> targets = new ArrayList<>();
        for (String share : shares()) {
            // Every share carries a bitmap image as wide as the screen, sent from the holding
            // screen.
            assertTrue(share, share.contains("from ResidentRightsDetailOthersActivity: UMImage(bitmap " + width + "x"));
            // The target is the word between "share to " and the next space; for example "share to
            // QQ from …" gives "QQ".
            targets.add(share.substring("share to ".length(), share.indexOf(' ', "share to ".length())));
        }
        // containsAll checks the five targets without depending on the order the shares were
        // logged in.
        assertTrue(targets.toString(), targets.containsAll(java.util.Arrays.asList("WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE", "SINA")));
        assertFalse(Host.texts(others).contains("分享到"));
    }

    private static Activity openHoldingOfAnother() {
        MarketTestLogin.loginKeepingSpace("13800138000");
        // Opens the market's detail for 银河纪念章 and then another resident's row in that listing.
        Activity market = MarketTestLogin.openMarketDetail("银河纪念章");
        View row = MarketTestLogin.rowOfAnother(market);
        // Lets time pass before the click on the row.
        Host.pass(600);
        row.performClick();
        Activity others = Host.awaitNext("the holding");
        assertEquals(ResidentRightsDetailOthersActivity.class, others.getClass());
        // The holder label 持有者： shows only once the holding has loaded.
        Host.waitUntil("the holding", () -> Host.texts(others).toString().contains("持有者："));
        return others;
    }

    private static List<String> shares() {
        List<String> shares = new ArrayList<>();
        // Collects the messages logged under tag ShareAction, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareAction")) {
            shares.add(item.msg);
        }
        return shares;
    }

    /** A holding of 银河纪念章 with its right, as the rights screens give it. */
    private static ShareInfo rightsShareInfo(String title) {
        // Loads holding 4003 through the update-cache API, unwrapped by OperatorNewRequestMap,
        // blocking on the first reply.
        ResidentRights holding = DorroVanHttpService.getUpdateCacheApi().residentRightsDetail(4003)
                .lift(new OperatorNewRequestMap<ResidentRights>()).toBlocking().first();
        // A null title keeps the server's title, as in the first drawing pass.
        if (title != null) {
            holding.getRights().setRights_title(title);
        }
        // as the rights screens do before they draw
        holding.getRights().setRights_index(holding.getRights_index());
        ShareInfo info = new ShareInfo();
        info.setRights(holding.getRights());
        info.setResidentRights(holding);
        return info;
    }

    /** The resident's space, as the settled-in card gives it. */
    private static ShareInfo spaceShareInfo(String name) {
        Space space = UserRepository.getInstance().getSpace();
        ShareInfo info = new ShareInfo();
        info.setOwnerName(space.getSpace_owner_name());
        info.setSpaceName(space.getSpace_name());
        // The resident number is turned into a String by appending it to an empty string.
        info.setResidentNumber(space.getSpace_resident().getResident_number() + "");
        // A given name replaces the resident's name; null keeps the one the space has.
        info.setResidentName(name == null ? space.getSpace_resident().getResident_name() : name);
        info.setCreatTime(space.getSpace_resident().getCreate_time());
        return info;
    }

    private static boolean isJpeg(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            // JPEG files begin with the bytes FF D8 FF; a shorter file returns -1 from read and so
            // fails the check.
            return in.read() == 0xFF && in.read() == 0xD8 && in.read() == 0xFF;
        }
    }
}
