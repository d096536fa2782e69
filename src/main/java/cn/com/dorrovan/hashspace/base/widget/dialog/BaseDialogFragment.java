/*
 * A base for dialog fragments. onCreateDialog inflates the subclass layout and binds ButterKnife
 * fields on this fragment to it. It then lets the subclass fill the AlertDialog builder through
 * displayDialog, creates the dialog, and applies the outside-touch and transparent-background
 * choices. The binding is released in onDestroyView. Subclasses supply the layout and the three
 * other hooks.
 */
package cn.com.dorrovan.hashspace.base.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 弹框基类：加载 getLayoutId() 的布局并绑定视图，交给 displayDialog 设置内容，
 * 返回以该布局为内容的 AlertDialog。
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private Unbinder mUnbinder;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // With a null root, the layout's own root layout_* attributes are not applied, and the
        // dialog sizes the view.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        // Binding happens before displayDialog so the bound fields are ready when the subclass
        // fills them.
        mUnbinder = ButterKnife.bind(this, view);
        builder.setView(view);
        displayDialog(savedInstanceState, builder);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        // getWindow() is read only after create(), when the dialog and its window exist.
        if (isTransparent()) {
            // 去掉默认的弹框背景，只显示布局自己的背景
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Clearing the reference makes a repeated onDestroyView skip the unbind.
            mUnbinder = null;
        }
    }

    /**
     * 视图绑定之后、弹框创建之前调用。
     */
    protected abstract void displayDialog(Bundle savedInstanceState, AlertDialog.Builder builder);

    protected abstract int getLayoutId();

    /**
     * @return true 时弹框窗口背景透明
     */
    protected abstract boolean isTransparent();

    protected abstract boolean isCanceledOnTouchOutside();
}
