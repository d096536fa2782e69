/*
 * Keeps the signed-in user's state in app preferences and links it to the IM and push services.
 * Account, space, resident, poster and RSA key data are stored as Gson JSON under fixed keys and
 * re-parsed on every read; guide and privacy flags are stored as booleans or ints. Derived getters
 * such as getAccountId and getSpaceId read these caches and return empty strings or fixed numbers
 * when nothing is stored. The IM and push calls use the cached account id, so they do nothing
 * until an account is cached.
 */
package cn.com.dorrovan.hashspace.core.repository;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.constants.AppConstants;
import cn.com.dorrovan.hashspace.core.account.Account;
import cn.com.dorrovan.hashspace.core.account.resident.Resident;
import cn.com.dorrovan.hashspace.core.account.resident.ResidentDetail;
import cn.com.dorrovan.hashspace.core.launch.LaunchActivity;
import cn.com.dorrovan.hashspace.core.launch.LoginActivity;
import cn.com.dorrovan.hashspace.core.launch.PosterInfo;
import cn.com.dorrovan.hashspace.core.message.LCMessage;
import cn.com.dorrovan.hashspace.core.miner.bluetooth.RSAUtils;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.MD5Utils;
import cn.leancloud.AVInstallation;
import cn.leancloud.im.v2.AVIMChatRoom;
import cn.leancloud.im.v2.AVIMClient;
import cn.leancloud.im.v2.AVIMConversation;
import cn.leancloud.im.v2.AVIMException;
import cn.leancloud.im.v2.AVIMMessage;
import cn.leancloud.im.v2.AVIMMessageHandler;
import cn.leancloud.im.v2.AVIMMessageManager;
import cn.leancloud.im.v2.callback.AVIMClientCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCallback;
import cn.leancloud.push.PushService;

import com.google.gson.Gson;

import es.dmoral.prefs.Prefs;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * One shared instance is handed out by getInstance. It has no instance fields, so every getter
 * goes back to preferences and nothing is held in memory between calls.
 */
public class UserRepository {

    /**
     * Appended after the body and the timestamp before hashing in initMinerSessionValue, so
     * whatever checks the sign has to hash with the same value.
     */
    private static final String MINER_SESSION_KEY = "YOUR_MINER_SESSION_KEY";

    /**
     * The stored string values, not the constant names, are the preference keys. KEY_POSTER, for
     * instance, is stored as "KEY_POSTER_URL". Changing any of these strings leaves data saved
     * under the old key unread.
     */
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";

    private static final String KEY_SPACE = "KEY_SPACE";
    private static final String KEY_RESIDENT = "KEY_RESIDENT";

    private static final String KEY_GUIDE_TAB_MINERS = "KEY_GUIDE_TAB_MINERS";
    private static final String KEY_GUIDE_RIGHTS_LOOK = "KEY_GUIDE_RIGHTS_LOOK";
    private static final String KEY_GUIDE_COSMOS = "KEY_GUIDE_COSMOS";

    private static final String KEY_VIDEO_GUIDE = "KEY_VIDEO_GUIDE";

    private static final String KEY_AGREE_PRIVACY = "KEY_AGREE_PRIVACY";

    private static final String KEY_ACCOUNT_LOGIN_FLAG = "KEY_ACCOUNT_LOGIN_FLAG";
    private static final String KEY_POSTER = "KEY_POSTER_URL";
    private static final String KEY_OFFLINE_TIME = "KEY_OFFLINE_TIME";

    private static final String KEY_GUIDE_LIKE = "KEY_GUIDE_LIKE";

    private static final String KEY_GUIDE_MAIN_PAGE_GUIDED_COUPON_POP = "KEY_GUIDE_MAIN_PAGE_GUIDED_COUPON_POP";
    private static final String KEY_GUIDE_MAIN_PAGE_GUIDED_TOKEN_POP = "KEY_GUIDE_MAIN_PAGE_GUIDED_TOKEN_POP";
    private static final String KEY_GUIDE_MAIN_PAGE_SUIPIAN_6 = "KEY_GUIDE_MAIN_PAGE_SUIPIAN_6";
    private static final String KEY_GUIDE_MAIN_PAGE_SUIPIAN_FIRST = "KEY_GUIDE_MAIN_PAGE_SUIPIAN_FIRST";

    /**
     * Holds a KeyPairModel as JSON. logout does not remove it, so the same key pair stays in use
     * after a logout until getNewPublicKey replaces it.
     */
    private static final String KEY_RSA = "KEY_RSA";

    /**
     * The holder class is loaded on first use, and the JVM initialises it once, so every caller
     * gets the same instance without locking.
     */
    public static UserRepository getInstance() {
        return UserRepositoryHandler.INSTANCE;
    }

    /**
     * Login is decided only by whether a non-empty account JSON is stored; the account contents
     * are not checked.
     */
    public boolean isLogin() {
        Account account = getAccount();
        return account != null;
    }

    public boolean isLogout() {
        return !isLogin();
    }

    public void logout(Activity activity) {
        // This has to run before KEY_ACCOUNT is removed, because closeIMClient reads the account
        // id from that cache and returns early when it is empty.
        closeIMClient();
        Prefs.with(App.getInstance()).remove(KEY_ACCOUNT);
        Prefs.with(App.getInstance()).remove(KEY_SPACE);
        // Only the account, space and resident caches are cleared; poster, offline time, RSA keys
        // and guide flags stay.
        Prefs.with(App.getInstance()).remove(KEY_RESIDENT);
        Bundle args = new Bundle();
        args.putBoolean("ACTION_LOGOUT", true);
        // The ACTION_LOGOUT extra tells LoginActivity that it was reached through a logout.
        AppUtils.startActivity(activity, LoginActivity.class, args);
    }

    /**
     * The chat room id is passed through and joined only after the client opens successfully. An
     * empty account id stops everything, including push subscription.
     */
    public void openIMClient(String space_conv) {
        String account_id = getAccountId();
        if (TextUtils.isEmpty(account_id)) {
            return;
        }
        // The account id is also the push channel name, which is the same channel closeIMClient
        // unsubscribes from.
        PushService.subscribe(App.getInstance(), account_id, LaunchActivity.class);
        // IM 消息的内容是 LCMessage 的 JSON，转成本地广播交给首页、精灵和市集
        AVIMMessageManager.registerDefaultMessageHandler(new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
                // Receivers must register for this exact action string, as written here, to get
                // the parsed LCMessage extra.
                Intent intent = new Intent("IntentConstants.ACTION_LC_MESSAGE");
                intent.putExtra("NAME_LC_MESSAGE", new Gson().fromJson(message.getContent(), LCMessage.class));
                LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
            }
        });
        // The open is asynchronous. joinChatRoom runs on the callback, so the room is joined only
        // after the client is open, and failures are only logged.
        AVIMClient.getInstance(account_id).open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    Log.d("HardChainIM", "IMClient登录成功");
                    joinChatRoom(space_conv);
                } else {
                    Log.e("HardChainIM", "ERROR==open==" + e.getMessage());
                }
            }
        });
    }

    /**
     * Returns without doing anything when either the room id or the cached account id is empty. It
     * can also be called on its own when the client is already open.
     */
    public void joinChatRoom(String space_conv) {
        if (TextUtils.isEmpty(space_conv)) {
            return;
        }
        String account_id = getAccountId();
        if (TextUtils.isEmpty(account_id)) {
            return;
        }
        AVIMChatRoom chatRoom = AVIMClient.getInstance(account_id)
                .getChatRoom(space_conv);

        // The join result is ignored, so a failed join is not reported or retried.
        chatRoom.join(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
            }
        });

        // This runs right after the asynchronous join is started, not when it finishes, so it does
        // not confirm membership.
        Log.d("HardChainIM", "join==" + space_conv);
    }

    public void closeIMClient() {
        String account_id = getAccountId();
        if (TextUtils.isEmpty(account_id)) {
            return;
        }
        // The close result is only logged. The push unsubscribe below runs straight away without
        // waiting for it.
        AVIMClient.getInstance(account_id).close(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    Log.d("HardChainIM", "IMClient登出成功");
                } else {
                    Log.e("HardChainIM", "ERROR==close==" + e.getMessage());
                }
            }
        });
        PushService.unsubscribe(App.getInstance(),account_id);
        // Saving the current installation in the background sends the changed channel list to the
        // push service.
        AVInstallation.getCurrentInstallation().saveInBackground();
    }

    /**
     * The resident comes from the cached Space, not from the KEY_RESIDENT cache. A missing space
     * or resident gives an empty string.
     */
    public String getResidentIdStr() {
        Space space = getSpace();
        if (null == space) {
            return "";
        }
        Resident resident = space.getSpace_resident();
        if (null == resident) {
            return "";
        }
        return String.valueOf(resident.getResident_id());
    }

    /**
     * Same path as getResidentIdStr, but 0 stands for a missing space or resident.
     */
    public int getResidentId() {
        Space space = getSpace();
        if (null == space) {
            return 0;
        }
        Resident resident = space.getSpace_resident();
        if (null == resident) {
            return 0;
        }
        return resident.getResident_id();
    }

    /**
     * Unlike getSpaceId, there is no fallback to the account's bound space, so with no cached
     * Space this returns "" even when getSpaceId returns a number.
     */
    public String getSpaceIdStr() {
        Space space = getSpace();
        if (null != space) {
            return "" + space.getSpace_id();
        }
        return "";
    }

    /**
     * Prefers the cached Space, then the account's bound space, and finally returns 0. For
     * example, with no Space cached and an account bound to space 12, this returns 12.
     */
    public int getSpaceId() {
        Space space = getSpace();
        if (null != space) {
            return space.getSpace_id();
        }
        Account account = getAccount();
        if (null != account) {
            return account.getAccount_bind_space();
        }
        return 0;
    }

    /**
     * String.valueOf is used, so a null secret field comes back as the text "null", not as "".
     */
    public String getAccountSecret() {
        Account account = getAccount();
        if (null == account) {
            return "";
        }
        return String.valueOf(account.getAccount_secret());
    }

    public void cacheAccount(Account account) {
        String ret = new Gson().toJson(account);
        Prefs.with(App.getInstance()).write(KEY_ACCOUNT, ret);
    }

    public void cacheResident(ResidentDetail residentDetail) {
        String ret = new Gson().toJson(residentDetail);
        Prefs.with(App.getInstance()).write(KEY_RESIDENT, ret);
    }

    /**
     * Only id, name, avatar and contribut id are copied, so this write replaces any fuller
     * ResidentDetail cached earlier with one that has just those four fields.
     */
    public void cacheResident(Resident resident) {
        ResidentDetail residentDetail = new ResidentDetail();
        residentDetail.setResident_id(resident.getResident_id());
        residentDetail.setResident_name(resident.getResident_name());
        residentDetail.setResident_avatar(resident.getResident_avatar());
        residentDetail.setResident_contribut_id(resident.getResident_contribut_id());
        String ret = new Gson().toJson(residentDetail);
        Prefs.with(App.getInstance()).write(KEY_RESIDENT, ret);
    }

    /**
     * Each call parses a new object. Changes to the returned resident are not stored until
     * cacheResident is called again.
     */
    public ResidentDetail getResident() {
        String ret = Prefs.with(App.getInstance()).read(KEY_RESIDENT);
        if (TextUtils.isEmpty(ret)) {
            return null;
        }
        return new Gson().fromJson(ret, ResidentDetail.class);
    }

    public String getAccountId() {
        Account account = getAccount();
        if (null == account) {
            return "";
        }
        return String.valueOf(account.getAccount_id());
    }

    /**
     * Returns -1 when no account is cached, while getAccountId returns "" in that case. Callers
     * must check for the sentinel that matches the method they use.
     */
    public int getAccountIdByInt() {
        Account account = getAccount();
        if (null == account) {
            return -1;
        }
        return account.getAccount_id();
    }

    /**
     * As with the secret, a null mobile field becomes the text "null".
     */
    public String getMobile() {
        Account account = getAccount();
        if (null == account) {
            return "";
        }
        return String.valueOf(account.getAccount_mobile());
    }

    /**
     * Every other account-based getter here calls this, so each of those calls reads preferences
     * and runs Gson once.
     */
    public Account getAccount() {
        String ret = Prefs.with(App.getInstance()).read(KEY_ACCOUNT);
        if (TextUtils.isEmpty(ret)) {
            return null;
        }
        return new Gson().fromJson(ret, Account.class);
    }

    public Space getSpace() {
        String ret = Prefs.with(App.getInstance()).read(KEY_SPACE);
        if (TextUtils.isEmpty(ret)) {
            return null;
        }
        return new Gson().fromJson(ret, Space.class);
    }

    public void cacheSpace(Space space) {
        String ret = new Gson().toJson(space);
        Prefs.with(App.getInstance()).write(KEY_SPACE, ret);
    }

    public void cachePoster(PosterInfo.Poster posterInfo) {
        String ret = new Gson().toJson(posterInfo);
        Prefs.with(App.getInstance()).write(KEY_POSTER, ret);
    }

    public PosterInfo.Poster getPoster() {
        String ret = Prefs.with(App.getInstance()).read(KEY_POSTER);
        if (TextUtils.isEmpty(ret)) {
            return null;
        }
        return new Gson().fromJson(ret, PosterInfo.Poster.class);
    }

    /**
     * The value is stored as a long under the offline key. getOfflineTime returns 0 when nothing
     * has been written yet.
     */
    public void cacheOfflineTime(long blockHeight) {
        Prefs.with(App.getInstance()).writeLong(KEY_OFFLINE_TIME, blockHeight);
    }

    public long getOfflineTime() {
        return Prefs.with(App.getInstance()).readLong(KEY_OFFLINE_TIME, 0);
    }

    /**
     * Each of these guide flags defaults to false and can only be set to true here. No method in
     * this class clears them.
     */
    public boolean isTabMinersAlreadyGuided() {
        return Prefs.with(App.getInstance()).readBoolean(KEY_GUIDE_TAB_MINERS, false);
    }

    public void cacheTabMinersAlreadyGuided() {
        Prefs.with(App.getInstance()).writeBoolean(KEY_GUIDE_TAB_MINERS, true);
    }

    public boolean isGuidedRightsLook() {
        return Prefs.with(App.getInstance()).readBoolean(KEY_GUIDE_RIGHTS_LOOK, false);
    }

    public void cacheGuidedRightsLook() {
        Prefs.with(App.getInstance()).writeBoolean(KEY_GUIDE_RIGHTS_LOOK, true);
    }

    public boolean isCosmosAlreadyGuided() {
        return Prefs.with(App.getInstance()).readBoolean(KEY_GUIDE_COSMOS, false);
    }

    public void cacheCosmosAlreadyGuided() {
        Prefs.with(App.getInstance()).writeBoolean(KEY_GUIDE_COSMOS, true);
    }

    public boolean isAlreadyVideoGuide() {
        return Prefs.with(App.getInstance()).readBoolean(KEY_VIDEO_GUIDE, false);
    }

    public void cacheAlreadyVideoGuide() {
        Prefs.with(App.getInstance()).writeBoolean(KEY_VIDEO_GUIDE, true);
    }

    public boolean isAlreadyAgreePrivacy() {
        return Prefs.with(App.getInstance()).readBoolean(KEY_AGREE_PRIVACY, false);
    }

    public void cacheAlreadyAgreePrivacy() {
        Prefs.with(App.getInstance()).writeBoolean(KEY_AGREE_PRIVACY, true);
    }

    public boolean isAlreadyGuidedLike() {
        return Prefs.with(App.getInstance()).readBoolean(KEY_GUIDE_LIKE, false);
    }

    public void cacheAlreadyGuidedLike() {
        Prefs.with(App.getInstance()).writeBoolean(KEY_GUIDE_LIKE, true);
    }

    public boolean isMainPageAlreadyGuidedCouponPop() {
        return Prefs.with(App.getInstance()).readBoolean(KEY_GUIDE_MAIN_PAGE_GUIDED_COUPON_POP, false);
    }

    public void cacheMainPageAlreadyGuidedCouponPop() {
        Prefs.with(App.getInstance()).writeBoolean(KEY_GUIDE_MAIN_PAGE_GUIDED_COUPON_POP, true);
    }

    public boolean isMainPageAlreadyGuidedTokenPop() {
        return Prefs.with(App.getInstance()).readBoolean(KEY_GUIDE_MAIN_PAGE_GUIDED_TOKEN_POP, false);
    }

    public void cacheMainPageAlreadyGuidedTokenPop() {
        Prefs.with(App.getInstance()).writeBoolean(KEY_GUIDE_MAIN_PAGE_GUIDED_TOKEN_POP, true);
    }

    /**
     * True only when the counter is exactly 6. After 6 calls to cacheMainPageSuipian6Count this is
     * true, and after a seventh call it is false again.
     */
    public boolean isMainPageSuipian6Count() {
        int count = Prefs.with(App.getInstance()).readInt(KEY_GUIDE_MAIN_PAGE_SUIPIAN_6, 0);
        return count == 6;
    }

    /**
     * The counter goes up by one per call until it reaches 8. A stored 7 is still incremented to
     * 8, and from 8 on the method returns early.
     */
    public void cacheMainPageSuipian6Count() {
        int count = Prefs.with(App.getInstance()).readInt(KEY_GUIDE_MAIN_PAGE_SUIPIAN_6, 0);
        if (count > 7) {
            return;
        }
        count++;
        Prefs.with(App.getInstance()).writeInt(KEY_GUIDE_MAIN_PAGE_SUIPIAN_6, count);
    }

    /**
     * True until cacheMainPageSuipianFrist stores 1. No method in this class resets it to 0.
     */
    public boolean isMainPageSuipianFrist() {
        int count = Prefs.with(App.getInstance()).readInt(KEY_GUIDE_MAIN_PAGE_SUIPIAN_FIRST, 0);
        return count == 0;
    }

    public void cacheMainPageSuipianFrist() {
        int count = 1;
        Prefs.with(App.getInstance()).writeInt(KEY_GUIDE_MAIN_PAGE_SUIPIAN_FIRST, count);
    }

    private static class UserRepositoryHandler {
        public final static UserRepository INSTANCE = new UserRepository();
    }

    /**
     * A null pair is ignored, so any key pair already stored stays.
     */
    public void cacheRSAKeyPair(KeyPair keyPair) {
        if (null == keyPair) {
            return;
        }
        PublicKey publicKey = keyPair.getPublic();
        PrivateKey privateKey = keyPair.getPrivate();
        KeyPairModel keyPairModel = new KeyPairModel();
        String RSAPublicKeyBaseF = "-----BEGIN PUBLIC KEY-----\n";
        // The public key bytes are Base64 encoded on one line (NO_WRAP) and wrapped in PEM-style
        // BEGIN/END lines. getPublicKey and getNewPublicKey build the same format.
        String publicKeyStr = RSAPublicKeyBaseF + new String(Base64.encode(publicKey.getEncoded(), Base64.NO_WRAP))
                +"\n-----END PUBLIC KEY-----";
        keyPairModel.setPublicKeyStr(publicKeyStr);
        // The private key is stored as bare Base64 with no header lines. initMinerSessionValue
        // passes this string to RSAUtils.loadPrivateKey.
        keyPairModel.setPrivateKeyStr(new String(Base64.encode(privateKey.getEncoded(), Base64.NO_WRAP)));
        String ret = new Gson().toJson(keyPairModel);
        Prefs.with(App.getInstance()).write(KEY_RSA, ret);
    }

    public KeyPairModel getRSAKeyPairModel() {
        String ret = Prefs.with(App.getInstance()).read(KEY_RSA);
        if (TextUtils.isEmpty(ret)) {
            return null;
        }
        return new Gson().fromJson(ret, KeyPairModel.class);
    }

    /**
     * If a key pair is cached, its stored string is returned. Otherwise a new pair is generated,
     * cached and formatted, so later calls return the same key.
     */
    public String getPublicKey() {
        KeyPairModel keyPairModel = UserRepository.getInstance().getRSAKeyPairModel();
        if (null != keyPairModel) {
            return keyPairModel.getPublicKeyStr();
        }

        KeyPair keyPair = getKeyPair();
        UserRepository.getInstance().cacheRSAKeyPair(keyPair);
        PublicKey publicKey = keyPair.getPublic();
        String RSAPublicKeyBaseF = "-----BEGIN PUBLIC KEY-----\n";
        String publicKeyStr = RSAPublicKeyBaseF + new String(Base64.encode(publicKey.getEncoded(), Base64.NO_WRAP))
                +"\n-----END PUBLIC KEY-----";
        return publicKeyStr;
    }

    /**
     * Removing the old entry first means a new pair is always generated. From then on,
     * initMinerSessionValue signs with the new private key.
     */
    public String getNewPublicKey() {
        Prefs.with(App.getInstance()).remove(KEY_RSA);
        KeyPair keyPair = getKeyPair();
        UserRepository.getInstance().cacheRSAKeyPair(keyPair);
        PublicKey publicKey = keyPair.getPublic();
        String RSAPublicKeyBaseF = "-----BEGIN PUBLIC KEY-----\n";
        String publicKeyStr = RSAPublicKeyBaseF + new String(Base64.encode(publicKey.getEncoded(), Base64.NO_WRAP))
                +"\n-----END PUBLIC KEY-----";
        return publicKeyStr;
    }

    /**
     * Any exception from RSAUtils is printed and turned into a null return, which cacheRSAKeyPair
     * ignores.
     */
    private KeyPair getKeyPair() {
        KeyPair keyPair = null;
        try {
            keyPair = RSAUtils.getKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyPair;
    }

    /**
     * Calls the two-argument version with pure false, so the sign is RSA-encrypted whenever a key
     * pair is cached.
     */
    public void initMinerSessionValue(String body) {
        this.initMinerSessionValue(body, false);
    }

    /**
     * Sets two process-wide statics, MINER_SESSION_ST and MINER_SESSION_SIGN. The timestamp is
     * written first because it is part of the hashed input, so the sign always matches the ST
     * stored beside it. The digest is the MD5 of the request body, the timestamp and
     * MINER_SESSION_KEY joined as strings. For example, body "{}" and timestamp 1000 hash "{}1000"
     * followed by the key. With no cached key pair, or when pure is true, the digest is the sign. Otherwise it
     * is encrypted with the cached private key and Base64 encoded without line breaks.
     */
    public void initMinerSessionValue(String body, boolean pure) {
        // This writes a static shared by the whole process, so a later call replaces the ST and
        // sign written by an earlier call.
        AppConstants.MINER_SESSION_ST = System.currentTimeMillis();
        String valueFinal = MD5Utils.getMd5Value(body
                + AppConstants.MINER_SESSION_ST
                + MINER_SESSION_KEY);
        KeyPairModel keyPairModel = UserRepository.getInstance().getRSAKeyPairModel();
        if (null == keyPairModel || pure) {
            AppConstants.MINER_SESSION_SIGN = valueFinal;
        } else {
            String privateKeyStr = keyPairModel.getPrivateKeyStr();
            try {
                PrivateKey privateKey = RSAUtils.loadPrivateKey(privateKeyStr);
                byte[] encrypted = RSAUtils.encryptData(valueFinal.getBytes(), privateKey);
                AppConstants.MINER_SESSION_SIGN = new String(Base64.encode(encrypted, Base64.NO_WRAP));
            } catch (Exception e) {
                e.printStackTrace();
                // 异常情况
                AppConstants.MINER_SESSION_SIGN = valueFinal;
            }
        }
    }

}
