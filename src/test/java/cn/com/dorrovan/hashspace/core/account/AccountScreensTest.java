/*
 * Starts each account screen (AccountActivity, AccountDetailActivity with its rename and autograph
 * screens, and WalletActivity) with an empty intent after Host.login, then checks its texts and
 * what it sends to the server. Tests that change the account read it back with serverAccount, a
 * blocking account-detail call. Each restores the old value in a finally block through modify, so
 * every test starts from the same server values.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.wyp.avatarstudio.AvatarStudio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import java.util.Arrays;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.loopview.LoopView;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The account screens of the other version (Account, AccountDetail*, Wallet): nothing in the app
 * starts them; each is started as its code expects (no extras) after logging in, and runs its own
 * job against the stand-in server. Each test puts back on the server what it changed.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Every test logs in as this account, and the server's data for it supplies the name,
     * signature and other texts the assertions expect.
     */
    private static final String MOBILE = "13800138000";

    @Test
    public void accountPageShowsTheAccountAndOpensItsDetail() {
        Host.login(MOBILE);
        Activity account = Host.start(AccountActivity.class, new Intent());
        assertTrue(Host.texts(account).containsAll(Arrays.asList("我的", "星际旅人", "仰望星空")));
        // space 1 sells token packages (is_IAP 1): the buy entry shows
        assertEquals(View.VISIBLE, account.findViewById(R.id.btn_buy).getVisibility());

        // Host.next returns the activity the tap started, so the class check fails if the tap
        // opens another screen or none.
        Host.tap(account, R.id.ll_account_detail);
        Activity detail = Host.next();
        assertEquals(AccountDetailActivity.class, detail.getClass());
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("个人资料", "星际旅人", MOBILE, "男", "金牛座", "仰望星空")));
    }

    @Test
    public void detailChangesTheGender() {
        Host.login(MOBILE);
        Activity detail = Host.start(AccountDetailActivity.class, new Intent());
        Host.tap(detail, R.id.btn_gender);
        // The decor view covers the whole window, so views outside the content area, such as the
        // sheet this tap opened, can be found.
        View sheet = detail.getWindow().getDecorView();
        ((LoopView) sheet.findViewById(R.id.loopView2)).setCurrentPosition(1); // the person turns the wheel to 女
        // Position 1 of the second wheel shows "女", and the server then holds sex 2; the restore
        // writes 1 back.
        Host.tap(detail, R.id.iv_submit);
        try {
            Host.waitUntil("the changed gender", () -> Host.texts(detail).contains("女"));
            assertEquals(2, serverAccount().getAccount_sex());
        } finally {
            // Reads a fresh server copy and changes only the sex, so modify resends every other
            // field as the server holds it.
            Account a = serverAccount();
            a.setAccount_sex(1);
            modify(a);
        }
    }

    @Test
    public void detailUploadsTheChosenAvatar() throws Exception {
        Host.login(MOBILE);
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AvatarStudio.setPicture(file); // the person picks it from the gallery
        // Taken before the screen opens; the wait below ends as soon as the server holds any other
        // address.
        String before = serverAccount().getAccount_avatar();
        Activity detail = Host.start(AccountDetailActivity.class, new Intent());
        Host.tap(detail, R.id.btn_head_portrait);
        try {
            Host.waitUntil("the new avatar on the server", () -> !before.equals(serverAccount().getAccount_avatar()));
            assertTrue(serverAccount().getAccount_avatar().startsWith("http://files.example/"));
            // Also waits for clv to be gone, so the screen has finished its upload job before the
            // finally block restores the old address.
            Host.waitUntil("the loading to end", () -> detail.findViewById(R.id.clv).getVisibility() == View.GONE);
        } finally {
            // Setting null undoes the setPicture above before the next test runs.
            AvatarStudio.setPicture(null);
            Account a = serverAccount();
            a.setAccount_avatar(before);
            modify(a);
        }
    }

    @Test
    public void renameSavesTheNameAndSendsNoEmptyName() {
        Host.login(MOBILE);
        Activity rename = Host.start(AccountDetailRenameActivity.class, new Intent());
        // "4/8" counts the name's 4 characters against a limit of 8; after typing a 3-character
        // name it reads "3/8".
        assertTrue(Host.texts(rename).containsAll(Arrays.asList("我的昵称", "星际旅人", "4/8")));

        // A name of only spaces: after 1.5 s the loading view is still gone and the server name is
        // unchanged, so nothing was sent.
        Host.type(rename, R.id.et_content, "   ");
        Host.tap(rename, R.id.btn_save);
        Host.pass(1500);
        assertEquals(View.GONE, rename.findViewById(R.id.clv).getVisibility());
        assertEquals("星际旅人", serverAccount().getAccount_name());

        Host.type(rename, R.id.et_content, "星海客");
        assertTrue(Host.texts(rename).contains("3/8"));
        Host.tap(rename, R.id.btn_save);
        try {
            Host.waitUntil("the rename to finish", rename::isFinishing);
            assertEquals("修改成功", Host.toast());
            assertEquals("星海客", serverAccount().getAccount_name());
            // The local copy in UserRepository must change too, not only the server's.
            assertEquals("星海客", UserRepository.getInstance().getAccount().getAccount_name());
        } finally {
            Account a = serverAccount();
            a.setAccount_name("星际旅人");
            modify(a);
        }
    }

    @Test
    public void autographSavesTheSignature() {
        Host.login(MOBILE);
        Activity autograph = Host.start(AccountDetailAutographActivity.class, new Intent());
        assertTrue(Host.texts(autograph).containsAll(Arrays.asList("我的签名", "仰望星空", "4/32")));
        Host.type(autograph, R.id.et_content, "脚踏实地");
        Host.tap(autograph, R.id.btn_save);
        try {
            Host.waitUntil("the signature to be saved", autograph::isFinishing);
            assertEquals("脚踏实地", serverAccount().getAccount_autograph());
        } finally {
            Account a = serverAccount();
            a.setAccount_autograph("仰望星空");
            modify(a);
        }
    }

    @Test
    public void walletShowsItsTitle() {
        Host.login(MOBILE);
        Activity wallet = Host.start(WalletActivity.class, new Intent());
        assertTrue(Host.texts(wallet).contains("钱包"));
    }

    /**
     * Fetches the logged-in account by id and blocks for the reply, lifted through
     * OperatorNewRequestMap to an Account; single() fails unless exactly one item comes.
     */
    private static Account serverAccount() {
        return DorroVanHttpService.getCommonApi().accountDetail(UserRepository.getInstance().getAccountId())
                .lift(new OperatorNewRequestMap<Account>()).toBlocking().single();
    }

    /**
     * Copies all seven fields into an AccountParam and blocks until the server answers, so a
     * restore writes back every field and not just the changed one.
     */
    private static void modify(Account a) {
        AccountParam p = new AccountParam();
        p.setAccount_id(a.getAccount_id());
        p.setAccount_name(a.getAccount_name());
        p.setAccount_avatar(a.getAccount_avatar());
        p.setAccount_autograph(a.getAccount_autograph());
        p.setAccount_sex(a.getAccount_sex());
        p.setAccount_constellation(a.getAccount_constellation());
        p.setAccount_birthday(a.getAccount_birthday());
        DorroVanHttpService.getCommonApi().accountModify(p).toBlocking().single();
    }
}
