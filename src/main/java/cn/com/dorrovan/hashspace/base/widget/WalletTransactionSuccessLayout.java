/*
 * Shows a success panel for a wallet deposit or withdrawal. The constructor inflates the layout
 * into this LinearLayout, caches its child views and wires the complete button to whatever
 * listener is currently stored. show makes the panel visible, replaces that listener, fills in the
 * amount and picks deposit or withdrawal wording; showDeposit and showWithdraw just fix that
 * choice. updateSuccessfulWithdrawalDot is called separately to mark the final step done, and show
 * never resets it.
 */
package cn.com.dorrovan.hashspace.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;

/**
 * @Description 成功界面 (存入 通用)
 */
public class WalletTransactionSuccessLayout extends LinearLayout {

    private TextView tvSuccessfulTitle;
    private TextView tvSuccessfulSubtitle;
    private TextView tvTokenNumber;
    private TextView tv_the_operation_was_successful;
    private TextView tv_successful_withdrawal;
    private Button btnComplete;
    private View v_successful_withdrawal;

    /**
     * Null until the first show call and replaced by every later one, so the button always reports
     * to the most recent caller.
     */
    private OnActionListener mActionListener;

    public WalletTransactionSuccessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as root attaches the inflated views as children, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_wallet_transaction_successful, this);

        tvSuccessfulTitle = findViewById(R.id.tv_successful_title);
        tvSuccessfulSubtitle = findViewById(R.id.tv_successful_subtitle);
        tvTokenNumber = findViewById(R.id.tv_token_number);
        tv_the_operation_was_successful = findViewById(R.id.tv_the_operation_was_successful);
        tv_successful_withdrawal = findViewById(R.id.tv_successful_withdrawal);
        btnComplete = findViewById(R.id.btn_complete);
        v_successful_withdrawal = findViewById(R.id.v_successful_withdrawal);


        btnComplete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers clicks made before show runs or after show was given a null listener;
                // such clicks are silently dropped.
                if (mActionListener != null) {
                    mActionListener.onComplete();
                }
            }
        });

    }

    public void show(boolean isIn, int amount, OnActionListener listener) {
        this.setVisibility(View.VISIBLE);
        mActionListener = listener;
        // The int is turned into text before going into the available_token_amount format string,
        // so an amount of 25 is substituted as "25".
        tvTokenNumber.setText(getResources().getString(R.string.available_token_amount, String.valueOf(amount)));
        // true gives the deposit texts and false the withdrawal texts; these texts are literals,
        // not string resources.
        if (isIn) {
            tvSuccessfulTitle.setText("存入操作成功，预计1-2分钟到账");
            tv_the_operation_was_successful.setText("发去存入操作");
            tv_successful_withdrawal.setText("存入到账成功");
        } else {
            tvSuccessfulTitle.setText("取出操作成功，预计1-2分钟到账");
            tv_the_operation_was_successful.setText("发去取出操作成功");
            tv_successful_withdrawal.setText("取出到账成功");
        }
    }

    public void showDeposit(int amount, OnActionListener listener) {
        show(true, amount, listener);
    }

    public void showWithdraw(int amount, OnActionListener listener) {
        show(false, amount, listener);
    }

    /**
     * Only swaps the dot's background, and nothing here restores it, so once marked done it stays
     * done through later show calls on the same view.
     */
    public void updateSuccessfulWithdrawalDot() {
        v_successful_withdrawal.setBackground(getResources().getDrawable(R.drawable.shape_circle_done));
    }


    public interface OnActionListener {

        /**
         * 完成
         */
        void onComplete();

    }
}
