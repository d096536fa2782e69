package cn.com.dorrovan.hashspace.core.launch;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.account.Account;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.SpaceGuideActivity;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash (guide or splash video, poster countdown), the privacy agreement of a first start and the routing by session from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** The raw videos LaunchActivity plays by number: the first-run guide and the later splash. */
    private static final String GUIDE_VIDEO = "/2131689473";
    private static final String SPLASH_VIDEO = "/2131689474";

    private static String video(Activity launch) {
        return shadowOf((VideoView) launch.findViewById(R.id.videoView)).getVideoURIString();
    }

    /** Forgets the screens the app started before the launch under test. */
    private static void forgetStartedScreens() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void firstRunPlaysTheGuideVideoAsksForTheAgreementAndGoesToLogin() {
        final Activity launch = Host.launch(300);
        assertTrue(video(launch), video(launch).endsWith(GUIDE_VIDEO));
        assertEquals("3s 跳过", ((TextView) launch.findViewById(R.id.tv_countdown)).getText().toString());

        Host.waitUntil("the poster from initialize/poster", () -> UserRepository.getInstance().getPoster() != null);
        assertEquals("http://files.delta.example/poster/launch-1.jpg", UserRepository.getInstance().getPoster().getPoster_url());

        // after the video the person is asked, and each of the two links opens its page in the app
        Host.waitUntil("the privacy agreement", () -> launch.findViewById(R.id.btn_ok) != null);
        TextView description = launch.findViewById(R.id.tv_description);
        View card = (View) description.getParent();
        assertTrue("the dialog is cut off", card.getWidth() <= ((View) card.getParent()).getWidth());
        List<String> pages = new ArrayList<>();
        for (ClickableSpan link : ((Spanned) description.getText()).getSpans(0, description.length(), ClickableSpan.class)) {
            link.onClick(description);
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
            pages.add(page.getStringExtra("NAME_WEBVIEW_URL"));
        }
        assertEquals(Arrays.asList("http://www.app-site.example/serviceagreement.html",
                "http://www.app-site.example/privacy.html"), pages);
        assertNull(Host.next());

        Host.agree(launch);
        Activity next = Host.awaitNext("the screen after the agreement");
        assertEquals(LoginActivity.class, next.getClass());
        assertTrue(launch.isFinishing());

        // the next start asks no more
        Activity second = Host.launch(300);
        assertEquals(LoginActivity.class, Host.awaitNext("the screen after the video").getClass());
        assertNull(second.findViewById(R.id.btn_ok));
    }

    @Test
    public void refusingTheAgreementEndsTheStartAndKeepsNothing() {
        final Activity launch = Host.launch(300);
        Host.waitUntil("the privacy agreement", () -> launch.findViewById(R.id.btn_close) != null);
        Host.tap(launch, R.id.btn_close);
        assertTrue(launch.isFinishing());
        Host.pass(1000);
        assertNull(Host.next());
        assertFalse(UserRepository.getInstance().isAlreadyAgreePrivacy());
    }

    @Test
    public void residentGoesHomeAndLaterSeesThePosterCountdownFirst() {
        Host.login("13800138000").finish();
        forgetStartedScreens();

        // no poster kept yet: straight home after the video and the agreement
        Host.agree(Host.launch(300));
        Activity home = Host.awaitNext("home");
        assertEquals(MainActivity.class, home.getClass());
        Host.waitUntil("the space's name", () -> Host.texts(home).contains("蔚蓝星"));
        home.finish();
        forgetStartedScreens();
        Host.waitUntil("the poster kept", () -> UserRepository.getInstance().getPoster() != null);

        // the next start plays the splash video, then counts down on the poster; the person skips
        final Activity second = Host.launch(300);
        assertTrue(video(second), video(second).endsWith(SPLASH_VIDEO));
        final TextView countdown = second.findViewById(R.id.tv_countdown);
        Host.waitUntil("the countdown", () -> "2s 跳过".equals(countdown.getText().toString()));
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_poster).getVisibility());
        assertNull(Host.next());
        Host.tap(second, R.id.tv_countdown);
        assertEquals(MainActivity.class, Host.awaitNext("home after the countdown").getClass());
        assertTrue(second.isFinishing());
    }

    @Test
    public void accountWithNoSpaceGoesToTheSpaceGuide() {
        Host.login("13700001001").finish();
        forgetStartedScreens();

        Host.agree(Host.launch(300));
        Activity next = Host.awaitNext("the screen after the video");
        assertEquals(SpaceGuideActivity.class, next.getClass());
    }

    @Test
    public void sessionTheServerNoLongerKnowsGoesBackToLogin() {
        Host.login("13800138000").finish();
        forgetStartedScreens();
        // the session ended on the server since the app kept it
        Account account = UserRepository.getInstance().getAccount();
        account.setAccount_secret("ended-session");
        UserRepository.getInstance().cacheAccount(account);

        // the poster's request, sent at once, is refused: the login screen comes without waiting for the agreement
        Activity launch = Host.launch(300);
        Activity next = Host.awaitNext("the screen after the refusal");
        assertEquals(LoginActivity.class, next.getClass());
        assertTrue(next.getIntent().getBooleanExtra("ACTION_LOGOUT", false));
        assertTrue(UserRepository.getInstance().isLogout());
        Host.pass(100);
        assertTrue(launch.isFinishing());
    }
}

