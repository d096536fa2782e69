/*
 * Tests that OperatorNewRequestMap, lifted onto an Observable of one BaseBean parsed from JSON,
 * turns each reply code into the subscriber's events. Code 200 emits the data and completes. Code
 * 500 raises ServerException with the error text, or with msg when error is empty. Code 502 raises
 * FansBalanceNotEnoughException, and 403 raises RequestIllegalException. Code 401 emits no value
 * and sends one local broadcast on the re-login action.
 */
package cn.com.dorrovan.hashspace.network.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.exception.FansBalanceNotEnoughException;
import cn.com.dorrovan.hashspace.exception.RequestIllegalException;
import cn.com.dorrovan.hashspace.exception.ServerException;
import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rule every screen applies to a reply: {@code lift(new OperatorNewRequestMap<T>())} on a BaseBean. */
@RunWith(RobolectricTestRunner.class)
public class OperatorNewRequestMapTest {

    /**
     * Observable.just emits as soon as it is subscribed, so the returned subscriber already holds
     * every event of the reply.
     */
    private TestSubscriber<String> reply(String json) {
        // The TypeToken keeps the generic argument, so Gson reads "data" as a String instead of an
        // untyped object.
        BaseBean<String> bean = new Gson().fromJson(json, new TypeToken<BaseBean<String>>() {
        }.getType());
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        Observable.just(bean).lift(new OperatorNewRequestMap<String>()).subscribe(subscriber);
        return subscriber;
    }

    @Test
    public void code200PassesTheDataOn() {
        TestSubscriber<String> s = reply("{\"code\":200,\"data\":\"星球\"}");
        s.assertValue("星球");
        s.assertCompleted();
    }

    @Test
    public void code500RaisesTheErrorOrElseTheMessage() {
        TestSubscriber<String> s = reply("{\"code\":500,\"error\":\"验证码错误\",\"msg\":\"fail\"}");
        s.assertError(ServerException.class);
        // The error message is the reply's "error" text, not its "msg".
        assertEquals("验证码错误", s.getOnErrorEvents().get(0).getMessage());

        // With "error" empty the message comes from "msg", so this reply yields 系统繁忙.
        s = reply("{\"code\":500,\"error\":\"\",\"msg\":\"系统繁忙\"}");
        assertEquals("系统繁忙", s.getOnErrorEvents().get(0).getMessage());
    }

    @Test
    public void code502AndOtherCodesRaiseTheirExceptions() {
        TestSubscriber<String> s = reply("{\"code\":502,\"error\":\"余额不足\"}");
        s.assertError(FansBalanceNotEnoughException.class);
        assertEquals("余额不足", s.getOnErrorEvents().get(0).getMessage());

        reply("{\"code\":403,\"error\":\"非法请求\"}").assertError(RequestIllegalException.class);
    }

    @Test
    public void code401SendsTheReLoginBroadcast() {
        final List<String> received = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        // The filter matches the literal action string given below, and the receiver records each
        // action it gets.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("IntentConstants.ACTION_RE_LOGIN"));

        // The 401 reply puts no data through to the subscriber.
        reply("{\"code\":401,\"error\":\"登录已失效\"}").assertNoValues();
        // LocalBroadcastManager.sendBroadcast hands receivers their intents through the main
        // looper, so the looper is run idle before counting.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one re-login broadcast reaches the receiver.
        assertEquals(1, received.size());
    }
}
