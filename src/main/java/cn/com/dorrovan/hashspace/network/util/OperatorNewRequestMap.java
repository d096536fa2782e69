/*
 * Rx operator that unwraps the server's BaseBean envelope. Code 200 passes getData() downstream,
 * 401 sends a local re-login broadcast, and the other codes become typed exceptions. Completion is
 * forwarded unchanged, and errors are logged before being forwarded.
 */
package cn.com.dorrovan.hashspace.network.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.exception.FansBalanceNotEnoughException;
import cn.com.dorrovan.hashspace.exception.RequestIllegalException;
import cn.com.dorrovan.hashspace.exception.ServerException;
import cn.com.dorrovan.hashspace.utils.LogUtil;
import cn.com.dorrovan.hashspace.utils.StringUtil;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;

public class OperatorNewRequestMap<T> implements Observable.Operator<T, BaseBean<T>> {
    @Override
    public Subscriber<? super BaseBean<T>> call(final Subscriber<? super T> subscriber) {
        return new Subscriber<BaseBean<T>>() {
            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e, e.getMessage());
                subscriber.onError(e);
            }

            @Override
            public void onNext(BaseBean<T> tBaseBean) {
                if (tBaseBean == null) {
                    throw new RequestIllegalException("服务端响应为空");
                }
                try {
                    if (tBaseBean.getCode() == 200) {
                        subscriber.onNext(tBaseBean.getData());
                    } else if (tBaseBean.getCode() == 401) {
                        Intent intent = new Intent("IntentConstants.ACTION_RE_LOGIN");
                        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                    } else if (tBaseBean.getCode() == 502) {
                        throw new FansBalanceNotEnoughException(tBaseBean.getError());
                    } else if (tBaseBean.getCode() == 500) {
                        // The error field is preferred, and msg is used when it is empty.
                        String serverMsg = tBaseBean.getError();
                        if (StringUtil.isEmpty(serverMsg)) {
                            serverMsg = tBaseBean.getMsg();
                        }
                        throw new ServerException(serverMsg);
                    } else {
                        throw new RequestIllegalException(tBaseBean.getError());
                    }
                } catch (Throwable e) {
                    // throwOrReport rethrows fatal errors. Otherwise it passes the exception, with
                    // the bean attached as its last cause, to this subscriber's onError, which
                    // logs and forwards it.
                    Exceptions.throwOrReport(e, this, tBaseBean);
                }
            }
        };
    }
}
