/*
 * Lets the user edit a miner's name. The Miner arrives as the "NAME_MINER" intent extra, its name
 * fills the text field, and a counter shows the typed length against 8. Save trims the text,
 * ignores empty input, hides the keyboard, stores the name on the Miner and hands it to
 * renameMiner. Back hides the keyboard and finishes. onDestroy releases the subscription holder
 * created in initView.
 */
package cn.com.dorrovan.hashspace.core.miner;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.utils.KeyboardUtils;

import rx.subscriptions.CompositeSubscription;

public class MinerRenameActivity extends BaseActivity {
    protected void setTitleBar(TextView title) {
        title.setText(R.string.edit_name);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_common_edit;
    }

    @BindView(R.id.btn_save)
    FrameLayout btnSave;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_content_size)
    TextView tvContentSize;
    @BindView(R.id.clv)
    CommonLoadingView clv;
    @BindView(R.id.btn_go_back)
    View btnGoBack;

    private CompositeSubscription subscriptionList;

    protected void initView(Bundle savedInstanceState) {
        subscriptionList = new CompositeSubscription();
        // Null when the extra is missing; the field setup below is then skipped, but both click
        // listeners are still attached.
        Miner miner = getIntent().getParcelableExtra("NAME_MINER");
        if (miner != null) {
            String name = miner.getName();
            etContent.setText(name);
            tvContentSize.setText(name.length() + "/8");
            etContent.requestFocus();
        }


        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, spaces included, while save trims it, so "  ab " shows 5/8
                // but saves "ab".
                int length = s.toString().length();
                tvContentSize.setText(length + "/8");
            }
        });

        btnSave.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // Text that trims to empty, such as only spaces, returns before the keyboard is
                // hidden.
                String name = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                KeyboardUtils.hideKeyboard(mContext);
                // miner is the local captured from initView. When no extra was passed, saving
                // stops here after the keyboard has already been hidden.
                if (miner == null) {
                    return;
                }
                miner.setName(name);
                renameMiner(miner);
            }
        });

        btnGoBack.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                KeyboardUtils.hideKeyboard(mContext);
                finish();
            }
        });
    }

    /**
     * Shows the loading view for the given miner; a null miner returns without showing it.
     */
    private void renameMiner(Miner miner) {
        if (miner == null) {
            return;
        }
        clv.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes everything added to the CompositeSubscription and drops the reference.
        if (subscriptionList != null) {
            subscriptionList.unsubscribe();
            subscriptionList = null;
        }
    }
}
