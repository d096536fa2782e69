/*
 * Turns local broadcasts into an RxJava Observable. Each subscription registers its own receiver
 * for the given actions and passes each received intent, paired with the receiving Context, to the
 * subscriber. Unsubscribing removes that receiver, and the stream sends no completion of its own.
 */
package cn.com.dorrovan.hashspace.rxandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public final class RxLocalBroadReceiver {

    /**
     * Emits every local broadcast matching one of the given actions; the receiver is
     * unregistered when the subscription ends.
     */
    public static Observable<IntentWithContext> fromBroadcast(final Context context, final String... actionArray) {
        return Observable.create(new Observable.OnSubscribe<IntentWithContext>() {
            @Override
            public void call(final Subscriber<? super IntentWithContext> subscriber) {
                // Subscribing from any thread but the main one throws here, before a receiver is
                // registered.
                MainThreadSubscription.verifyMainThread();

                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context receiverContext, Intent intent) {
                        subscriber.onNext(new IntentWithContext(receiverContext, intent));
                    }
                };

                IntentFilter filter = new IntentFilter();
                // A null or empty action list leaves the filter with no actions, yet the receiver
                // is still registered.
                if (actionArray != null && actionArray.length > 0) {
                    for (String action : actionArray) {
                        filter.addAction(action);
                    }
                }
                // Registration and removal both go through the application context, so they reach
                // the same LocalBroadcastManager whatever Context the caller passed.
                LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, filter);

                // MainThreadSubscription runs onUnsubscribe on the main thread even when
                // unsubscribe is called elsewhere, so registration and removal stay on one thread.
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(receiver);
                    }
                });
            }
        });
    }

    /**
     * Pairs the intent with the Context given to onReceive, which can differ from the Context
     * passed to fromBroadcast.
     */
    public static class IntentWithContext {
        private Context context;
        private Intent intent;

        public IntentWithContext(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        public Context getContext() {
            return context;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
