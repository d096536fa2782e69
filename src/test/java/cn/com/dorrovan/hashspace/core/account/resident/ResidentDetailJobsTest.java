/*
 * Tests the profile detail screen, opened from the resident screen. openDetail records the
 * server's copy of the resident in before. The @After method writes that copy back and clears
 * AvatarStudio's picture, so no test leaves changes for the next. The avatar test stubs the photo,
 * makes the screen ask for the camera permission, grants it and waits for the uploaded URL. The
 * picker tests move a LoopView wheel and confirm or cancel, then compare what the server stored
 * with what the screen shows.
 */
package cn.com.dorrovan.hashspace.core.account.resident;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.wyp.avatarstudio.AvatarStudio;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.loopview.LoopView;
import cn.com.dorrovan.hashspace.core.account.AccountSteps;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人资料: the avatar through compression, the upload token and the upload; the three pickers. */
@RunWith(RobolectricTestRunner.class)
public class ResidentDetailJobsTest {

    /**
     * The server's copy of the resident taken when the screen opens; null if a test failed before
     * openDetail fetched it.
     */
    private ResidentDetail before;

    private ResidentDetailActivity openDetail() {
        ResidentActivity resident = AccountSteps.openResident("13800138000");
        before = AccountSteps.serverResident();
        Host.tap(resident, R.id.ll_account_detail);
        return AccountSteps.awaitStarted(ResidentDetailActivity.class);
    }

    @After
    public void putTheProfileBack() {
        // Clears the stubbed photo, so a picture set by one test is never handed to the next.
        AvatarStudio.setPicture(null);
        // Nothing is restored when openDetail never got as far as reading the server copy.
        if (before != null) {
            AccountSteps.restoreResident(before);
        }
    }

    @Test
    public void newAvatarIsUploadedAfterThePermissionAndSaved() throws Exception {
        ResidentDetailActivity detail = openDetail();
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("13800138000", before.getResident_name())));
        // The camera is denied first, so tapping the avatar has to ask for it rather than go
        // straight on.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // This file is the photo that the avatar flow gets back in place of a camera or gallery
        // result.
        AvatarStudio.setPicture(picture());

        Host.tap(detail, R.id.btn_head_portrait);
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        // Exactly one permission, the camera, must be in the request.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(asked.requestedPermissions));
        // the person allows the camera
        Host.allowPermissions();
        // The grant result is handed to the screen directly, under the request's own code, to play
        // the person's answer.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // The upload finishes later, so the wait lasts until the locally stored avatar differs
        // from the one before.
        Host.waitUntil("the new avatar", () -> !before.getResident_avatar().equals(UserRepository.getInstance().getResident().getResident_avatar()));
        String avatar = AccountSteps.serverResident().getResident_avatar();
        // The new URL must end in a number, an underscore and a lowercase hex name with a .jpg
        // suffix.
        assertTrue(avatar, avatar.matches("http://files\\.example/\\d+_[0-9a-f]+\\.jpg"));
        assertEquals(avatar, UserRepository.getInstance().getResident().getResident_avatar());
        // The name is compared too, so the avatar upload must leave the other profile fields
        // alone.
        assertEquals(before.getResident_name(), AccountSteps.serverResident().getResident_name());
    }

    @Test
    public void genderAgeAndConstellationPickersAreStoredAndShown() {
        ResidentDetailActivity detail = openDetail();
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).containsAll(Arrays.asList("男", "90后", "金牛座")));
        // each wheel opens on the stored value: 男, 90后, 金牛座
        pick(detail, R.id.btn_gender, "选择性别", 0, 1);
        Host.waitUntil("女", () -> Host.texts(detail).contains("女"));
        // The age wheel starts on row 1 (90后) and is moved to row 2, giving 80后.
        pick(detail, R.id.btn_age, "选择年龄", 1, 2);
        Host.waitUntil("80后", () -> Host.texts(detail).contains("80后"));
        // The constellation wheel starts on row 3 (金牛座) and is moved to row 8, giving 天秤座.
        pick(detail, R.id.btn_constellation, "选择星座", 3, 8);
        Host.waitUntil("天秤座", () -> Host.texts(detail).contains("天秤座"));

        ResidentDetail server = AccountSteps.serverResident();
        // 女 is stored as sex 2, and the age group is stored in the birthday field as text.
        assertEquals(2, server.getResident_sex());
        assertEquals("80后", server.getResident_birthday());
        assertEquals("天秤座", server.getResident_constellation());
        assertEquals(before.getResident_name(), server.getResident_name());
        assertEquals("天秤座", UserRepository.getInstance().getResident().getResident_constellation());
    }

    @Test
    public void cancelledPickerChangesNothing() {
        ResidentDetailActivity detail = openDetail();
        Host.tap(detail, R.id.btn_gender);
        // The first shown wheel is the open gender picker, since hidden wheels are skipped by
        // find.
        LoopView wheel = (LoopView) find(detail.getWindow().getDecorView(), LoopView.class);
        wheel.setCurrentPosition(1);
        Host.tap(detail, R.id.iv_cancel);
        // The wait is a fixed pause, because a cancelled picker sends nothing that could be waited
        // on.
        Host.pass(1000);
        assertEquals(before.getResident_sex(), AccountSteps.serverResident().getResident_sex());
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("男"));
    }

    /** Opens a picker on the row it shows first, turns its wheel to the row and confirms. */
    private static void pick(Activity detail, int entry, String title, int first, int row) {
        Host.tap(detail, entry);
        assertTrue(Host.texts(detail).contains(title));
        LoopView wheel = (LoopView) find(detail.getWindow().getDecorView(), LoopView.class);
        // The title is the failure message, so a wrong starting row names the picker it came from.
        assertEquals(title, first, wheel.getSelectedItem());
        wheel.setCurrentPosition(row);
        Host.tap(detail, R.id.iv_submit);
        // find returns null once no shown wheel is left, which marks the picker as closed.
        Host.waitUntil("the picker to close", () -> find(detail.getWindow().getDecorView(), LoopView.class) == null);
    }

    /**
     * Depth-first search from the given view, returning the first view of the given type for which
     * isShown is true. isShown is true only when the view and its ancestors are visible and
     * attached, so a closed picker's wheel is skipped. Returns null when there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A photo as the camera or the gallery would hand it over. */
    private static File picture() throws Exception {
        // A solid 640 by 480 bitmap, written as a quality-95 JPEG to the same cache file on each
        // call, so an earlier photo is overwritten.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 90, 200));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
