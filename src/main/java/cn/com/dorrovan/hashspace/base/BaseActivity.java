/*
 * Every screen built on this class runs the same onCreate order: layout, default back button, view
 * binding, title, receiver, then initView. onDestroy unregisters the receiver and unbinds. The
 * static re-login flag is shared by every open screen, so only one of them starts the logout when
 * the re-login broadcast reaches all of them.
 */
package cn.com.dorrovan.hashspace.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

/**
 * 界面基类：设置 getLayout() 的布局，绑定视图，交给子类 initView。
 * 布局里有 R.id.tv_title 时把它交给 setTitleBar；有 R.id.btn_go_back 时点击默认返回（子类可在
 * initView 中另设监听）。接收退出应用和重新登录两个本地广播。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 重新登录已经交给某个界面处理：每个打开的界面都会收到同一个广播，只处理第一次。
     * 新界面创建时（重新登录之后）复位。
     */
    private static boolean sIsReLoginStarted = false;

    protected final String TAG = getClass().getSimpleName();

    /**
     * 当前界面本身。子类在 onDestroy 中把它置空。
     */
    protected Activity mContext;

    /**
     * getLayout() 布局的根视图。
     */
    protected View mContentView;

    private Unbinder mUnbinder;
    private BaseReceiver mBaseReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A screen created after the login page has opened clears the flag, so a later expiry can
        // start re-login again.
        sIsReLoginStarted = false;

        setContentView(getLayout());
        // Child 0 of android.R.id.content is the root of the layout set just above.
        mContentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        // 默认的返回键在绑定之前设置，绑定和 initView 里的监听会替换它
        View btnGoBack = findViewById(R.id.btn_go_back);
        if (btnGoBack != null) {
            btnGoBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // Binding comes after the default back listener, so a bound click method on btn_go_back
        // replaces it.
        mUnbinder = ButterKnife.bind(this);

        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            setTitleBar(tvTitle);
        }

        mBaseReceiver = new BaseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("IntentConstants.ACTION_EXIT_APP");
        intentFilter.addAction("IntentConstants.ACTION_RE_LOGIN");
        // Senders must use these exact action strings through LocalBroadcastManager; system-wide
        // broadcasts do not reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBaseReceiver, intentFilter);

        // Runs last, so subclasses see bound fields, a configured title and an active receiver.
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBaseReceiver);
        // The null check and reset keep a repeated onDestroy from calling unbind twice, which
        // would throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    /**
     * @return 界面的布局
     */
    protected abstract int getLayout();

    /**
     * 布局设置并绑定之后调用。
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 布局中有标题（R.id.tv_title）时调用，在 initView 之前。
     */
    protected abstract void setTitleBar(TextView tvTitle);

    /**
     * Null or empty text shows nothing.
     */
    public void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastUtils.showToast(this, text, Toast.LENGTH_SHORT);
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    private class BaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("IntentConstants.ACTION_EXIT_APP".equals(action)) {
                // Every registered screen finishes, including the one that sent the broadcast, if
                // it is a BaseActivity.
                finish();
            } else if ("IntentConstants.ACTION_RE_LOGIN".equals(action)) {
                // 登录失效：清除登录信息并打开登录页，登录页发出退出广播关闭其它界面
                if (sIsReLoginStarted || isFinishing()) {
                    // The first screen to receive the broadcast sets the flag and the rest return
                    // here. A screen that is already finishing never starts the logout.
                    return;
                }
                sIsReLoginStarted = true;
                // This screen is the context for logout, which clears the login data and opens the
                // login page.
                UserRepository.getInstance().logout(BaseActivity.this);
            }
        }
    }
}
