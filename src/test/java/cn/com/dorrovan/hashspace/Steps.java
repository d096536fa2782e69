package cn.com.dorrovan.hashspace;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorrovan.hashspace.core.launch.LoginActivity;

/**
 * Steps for the tests of the second-version screens, beside Host's:
 * - login: Host.login, waiting for the code of this request (the server keeps the last code it
 *   sent to a mobile, so a second login with the same mobile in one test JVM would type the
 *   earlier code);
 * - tapAgain: the app's OnContinuousClickListener ignores a tap within 500 ms of the last one by
 *   the machine's own clock, which Host.pass does not move;
 * - toast: the text of the latest toast (the app's toasts are views of their own);
 * - texts: the visible texts inside one view (one page of a pager, one dialog).
 */
public final class Steps {

    private Steps() {
    }

    public static Activity login(String mobile) {
        Host.allowPermissions();
        final Activity login = Host.start(LoginActivity.class, new Intent());
        final String earlier = Host.SERVER.lastSmsCode(mobile);
        Host.type(login, R.id.et_mobile, mobile);
        Host.tap(login, R.id.btn_send_sms);
        Host.waitUntil("the SMS code", () -> {
            String code = Host.SERVER.lastSmsCode(mobile);
            return code != null && !code.equals(earlier);
        });
        Host.type(login, R.id.et_sms_captcha, Host.SERVER.lastSmsCode(mobile));
        tapAgain(login, R.id.btn_login);
        return Host.awaitNext("the screen after login");
    }

    public static void tapAgain(Activity activity, int id) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        Host.tap(activity, id);
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return text(toast.getView());
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = text(((ViewGroup) view).getChildAt(i));
                if (t.length() > 0) {
                    sb.append(sb.length() > 0 ? " " : "").append(t);
                }
            }
            return sb.toString();
        }
        return "";
    }
}
