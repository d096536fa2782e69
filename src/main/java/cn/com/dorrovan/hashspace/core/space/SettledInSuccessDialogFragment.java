/*
 * Shows a dialog after a resident settles on a space. It displays the resident's place number and
 * join time, and offers share buttons that render a long picture from the same data. show() must
 * run first, because it stores the resident and space and builds the ShareInfo. The displayDialog
 * override then fills the bound views and wires the buttons. Each share tap draws an image through
 * DrawLongPictureBySpace and hands the saved file path to one ShareDashboard method. A static
 * flag, shared by every instance, records whether a dialog of this kind is showing; within this
 * class only show() and the two buttons change it.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.BaseDialogFragment;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.account.resident.Resident;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
import cn.com.dorrovan.hashspace.utils.share.DrawLongPictureBySpace;
import cn.com.dorrovan.hashspace.utils.share.ShareDashboard;
import cn.com.dorrovan.hashspace.utils.share.ShareInfo;

import rx.subscriptions.CompositeSubscription;

/**
 * 定居成功通知之后的分享卡片弹框
 */
public class SettledInSuccessDialogFragment extends BaseDialogFragment {
    /**
     * These views are assigned by SettledInSuccessDialogFragment_ViewBinding from the layout IDs.
     * They are null before binding and after unbind.
     */
    @BindView(R.id.tv_resident_count)
    TextView tvResidentCount;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.btn_ok)
    TextView btnOk;
    @BindView(R.id.sdb)
    ShareDashboard sdb;
    @BindView(R.id.clv)
    CommonLoadingView clv;
    /**
     * subscription list
     */
    private CompositeSubscription subscriptionList;
    /**
     * This callback is notified only by the OK button. It may stay null, and onDestroy clears it.
     */
    private Callback callback;
    /**
     * resident and space are set by show() and read again in displayDialog, so show() must run
     * before the dialog content is built.
     */
    private Resident resident;
    private Space space;
    /**
     * This ShareInfo is built once per show() call, and every share button draws from this same
     * object.
     */
    private ShareInfo shareInfo;
    /**
     * 当前是否有显示弹框
     */
    public static boolean isShowDialog = false;
    /**
     * The cancel button closes the dialog without notifying the callback.
     */
    @BindView(R.id.btn_cancel)
    TextView btnCancel;


    /**
     * Set the callback before the user can tap OK; if it is null, the OK button still dismisses
     * but nobody is notified.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 展示
     *
     * @param resident
     */
    public void show(FragmentManager manager, Resident resident, Space space) {
        // If this fragment is already attached, the method returns at once, so a second show()
        // call neither adds it twice nor rebuilds shareInfo.
        if (isAdded()) {
            return;
        }
        String ownerName = space.getSpace_owner_name();
        String spaceName = space.getSpace_name();
        int residentNumber = space.getSpace_resident_num();

        // resident must be non-null, because its name and create time are read below without a
        // check.
        this.resident = resident;
        this.space = space;
        shareInfo = new ShareInfo();
        shareInfo.setOwnerName(ownerName);
        shareInfo.setSpaceName(spaceName);
        // The count is turned into text by concatenation, so for example 12 becomes "12".
        shareInfo.setResidentNumber(residentNumber + "");
        shareInfo.setResidentName(this.resident.getResident_name());
        shareInfo.setCreatTime(this.resident.getCreate_time());

        // The fragment is added through a transaction tagged with the class's simple name.
        // commitAllowingStateLoss lets the add go through even after the host's state was saved,
        // but the add may then be lost if that state is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, SettledInSuccessDialogFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
        // The static flag is set as soon as the add is committed, before the dialog has actually
        // appeared.
        isShowDialog = true;
    }

    @Override
    protected void displayDialog(Bundle savedInstanceState, AlertDialog.Builder builder) {
        // A new CompositeSubscription is created each time the content is built, and onDestroy
        // unsubscribes it.
        subscriptionList = new CompositeSubscription();
        // With no resident, the method stops here and leaves the tips, the count text and every
        // button listener unset.
        if (resident == null) {
            return;
        }
        // The create time is formatted by TimeUtil and embedded in the tips text, which contains a
        // fixed line break.
        String time = TimeUtil.getFormatDateForChinese(resident.getCreate_time());
        tvTips.setText("从" + time + "开始和其\n他硬核粉丝一起建设星球");
        // OK clears the static flag, then calls onOK if a callback is set, then dismisses, so onOK
        // runs before the dismiss call.
        btnOk.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                isShowDialog = false;
                if (callback != null) {
                    callback.onOK();
                }
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                isShowDialog = false;
                dismiss();
            }
        });
        //获取当前星球信息
        int residentNumber = space.getSpace_resident_num();
        // 成为第N位居民
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The label is built as a fixed prefix, then the styled count, then a fixed suffix. For a
        // count of 7 the middle piece is " 7 ", and only that piece carries the color and size
        // spans.
        ssb.append(new SpannableString("成为第"))
                .append(getSSForCount(String.valueOf(residentNumber)))
                .append(new SpannableString("位居民"));

        tvResidentCount.setText(ssb);

        /*
         *============以下为分享配置==============================
         */
        sdb.findViewById(R.id.btn_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five share buttons draw from the same shareInfo. They differ only in which
                // ShareDashboard method receives the image path.
                drawLongPicForWeiXin();
            }
        });
        sdb.findViewById(R.id.btn_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawLongPicForWeiXinCircle();
            }
        });
        sdb.findViewById(R.id.btn_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawLongPicForWeibo();
            }
        });
        sdb.findViewById(R.id.btn_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawLongPicForQQ();
            }
        });
        sdb.findViewById(R.id.btn_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawLongPicForQZone();
            }
        });

    }

    /**
     * This method shows the loading view and starts a new long-picture draw. On success it hides
     * the loader and passes the file path to shareByWeiXin; on failure it only hides the loader.
     * Both results are posted through AppUtils.runOnUiThread, so the view changes run on the UI
     * thread whatever thread the drawer reports from.
     */
    private void drawLongPicForWeiXin() {
        clv.show();
        DrawLongPictureBySpace dlp = new DrawLongPictureBySpace(getActivity());
        dlp.setData(shareInfo);
        dlp.setListener(new DrawLongPictureBySpace.Listener() {
            @Override
            public void onSuccess(String path) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                        sdb.shareByWeiXin(path);
                    }
                });

            }

            @Override
            public void onFail() {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                    }
                });
            }
        });
        // startDraw is called last, so the data and the listener are already in place when drawing
        // begins.
        dlp.startDraw();
    }

    /**
     * This follows the same flow as drawLongPicForWeiXin, but the path goes to
     * shareByWeiXinCircle.
     */
    private void drawLongPicForWeiXinCircle() {
        clv.show();
        DrawLongPictureBySpace dlp = new DrawLongPictureBySpace(getActivity());
        dlp.setData(shareInfo);
        dlp.setListener(new DrawLongPictureBySpace.Listener() {
            @Override
            public void onSuccess(String path) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                        sdb.shareByWeiXinCircle(path);
                    }
                });

            }

            @Override
            public void onFail() {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                    }
                });
            }
        });
        dlp.startDraw();
    }

    /**
     * This follows the same flow as drawLongPicForWeiXin, but the path goes to shareByWeibo.
     */
    private void drawLongPicForWeibo() {
        clv.show();
        DrawLongPictureBySpace dlp = new DrawLongPictureBySpace(getActivity());
        dlp.setData(shareInfo);
        dlp.setListener(new DrawLongPictureBySpace.Listener() {
            @Override
            public void onSuccess(String path) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                        sdb.shareByWeibo(path);
                    }
                });

            }

            @Override
            public void onFail() {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                    }
                });
            }
        });
        dlp.startDraw();
    }

    /**
     * This follows the same flow as drawLongPicForWeiXin, but the path goes to shareByQQ.
     */
    private void drawLongPicForQQ() {
        clv.show();
        DrawLongPictureBySpace dlp = new DrawLongPictureBySpace(getActivity());
        dlp.setData(shareInfo);
        dlp.setListener(new DrawLongPictureBySpace.Listener() {
            @Override
            public void onSuccess(String path) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                        sdb.shareByQQ(path);
                    }
                });

            }

            @Override
            public void onFail() {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                    }
                });
            }
        });
        dlp.startDraw();
    }

    /**
     * This follows the same flow as drawLongPicForWeiXin, but the path goes to shareByQZONE.
     */
    private void drawLongPicForQZone() {
        clv.show();
        DrawLongPictureBySpace dlp = new DrawLongPictureBySpace(getActivity());
        dlp.setData(shareInfo);
        dlp.setListener(new DrawLongPictureBySpace.Listener() {
            @Override
            public void onSuccess(String path) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                        sdb.shareByQZONE(path);
                    }
                });

            }

            @Override
            public void onFail() {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                    }
                });
            }
        });
        dlp.startDraw();
    }

    /**
     * The number is padded with a space on each side, and the whole padded text is spanned with a
     * fixed color and 1.2 times the size. For example, "25" becomes " 25 ", length 4, with both
     * spans covering 0 to 4.
     */
    private SpannableString getSSForCount(String integerOfAmount) {
        String amountStr = " " + integerOfAmount + " ";

        SpannableString spStrIA = new SpannableString(amountStr);

        CharacterStyle foregroundColorSpan = CharacterStyle.wrap(new ForegroundColorSpan(Color.parseColor("#FCD819")));
        // INCLUSIVE_EXCLUSIVE makes text inserted at the start take the color. The size span below
        // uses EXCLUSIVE_EXCLUSIVE, so it grows at neither edge.
        spStrIA.setSpan(foregroundColorSpan, 0, spStrIA.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
        spStrIA.setSpan(relativeSizeSpan, 0, spStrIA.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spStrIA;
    }

    @Override
    protected int getLayoutId() {
        // Every ID that the view binding looks up must exist in this layout, or binding fails.
        return R.layout.dialog_space_settled_after;
    }

    @Override
    protected boolean isTransparent() {
        return true;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * The host implements this interface to react when the user confirms with OK.
     */
    public interface Callback {
        void onOK();
    }

    @Override
    public void onDestroy() {
        // onDestroy drops the callback so the fragment keeps no reference to the host, and
        // unsubscribes and discards the subscription list if one was created.
        super.onDestroy();
        this.callback = null;

        if (null != subscriptionList) {
            subscriptionList.unsubscribe();
            subscriptionList = null;
        }

    }

}
