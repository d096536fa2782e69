/*
 * Fills MainActivity's view fields from the window's decor view, in one pass over activity_main.
 * The same lookup wires taps on pop1 to pop9 to MainActivity.onViewClicked through debounced
 * listeners. unbind undoes it all: it nulls every field it set on the activity, then removes the
 * nine listeners and drops the views it kept. The constructor must run after the layout is set,
 * and unbind may run only once.
 */
package cn.com.dorrovan.hashspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.base.widget.anim.NumberAnimTextView;
import cn.com.dorrovan.hashspace.base.widget.indicator.UIndicator;
import cn.com.dorrovan.hashspace.core.space.notice.RecyclerViewBannerNormal;
import cn.com.dorrovan.hashspace.core.space.pop.CircleLayout;
import cn.com.dorrovan.hashspace.core.space.pop.PopCustomView;

/**
 * Binds the home screen's view fields to activity_main and sends taps on the nine pop slots
 * (pop1 to pop9) to onViewClicked. pop10 and pop11 are bound but get no listener, because
 * onViewClicked only looks at the slots in popViewList.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is null after unbind, which is how a second unbind is detected.
     */
    private MainActivity target;

    /**
     * These nine references are kept only so unbind can remove the listeners. The matching pop
     * fields on the activity are nulled first, so after that these are the last references held
     * here.
     */
    private View pop1ClickView;
    private View pop2ClickView;
    private View pop3ClickView;
    private View pop4ClickView;
    private View pop5ClickView;
    private View pop6ClickView;
    private View pop7ClickView;
    private View pop8ClickView;
    private View pop9ClickView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The window's decor view is the root, so every id of activity_main can be found.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * BaseActivity calls ButterKnife.bind(this) after setContentView and after setting its default
     * back-button listener. Every lookup below therefore finds the inflated layout; binding
     * earlier would throw on the first id.
     */
    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        // Stored first, so unbind clears the same activity that was filled here.
        this.target = target;

        // Reused for pop1 to pop9, each of which needs the raw view for both its field and its
        // listener.
        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name appears in that error.
        target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
        // The lookups do not depend on one another, so their order only decides which missing id
        // is reported first.
        target.bgs = Utils.findRequiredViewAsType(source, R.id.bgs, "field 'bgs'", ImageView.class);
        target.layout_notice = Utils.findRequiredViewAsType(source, R.id.layout_notice, "field 'layout_notice'", RelativeLayout.class);
        // findRequiredView checks only that the id exists. btn_contribute, btn_setting and
        // messageBtn accept any view class the layout uses.
        target.btn_contribute = Utils.findRequiredView(source, R.id.btn_contribute, "field 'btn_contribute'");
        target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", CircleLayout.class);
        target.btn_setting = Utils.findRequiredView(source, R.id.btn_setting, "field 'btn_setting'");
        target.messageBtn = Utils.findRequiredView(source, R.id.message_btn, "field 'messageBtn'");
        target.tvSpaceName = Utils.findRequiredViewAsType(source, R.id.tv_space_name, "field 'tvSpaceName'", TextView.class);
        target.rlContainerInfo = Utils.findRequiredViewAsType(source, R.id.rl_container_info, "field 'rlContainerInfo'", RelativeLayout.class);
        target.llResidentAssetsInfo = Utils.findRequiredViewAsType(source, R.id.ll_resident_assets_info, "field 'llResidentAssetsInfo'", LinearLayout.class);
        // The layout must declare this id as a ViewPager or a subclass, or the cast fails while
        // MainActivity is being created.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.llSpaceInfo = Utils.findRequiredViewAsType(source, R.id.ll_space_info, "field 'llSpaceInfo'", LinearLayout.class);
        target.menuRV = Utils.findRequiredViewAsType(source, R.id.menu_rv, "field 'menuRV'", RecyclerView.class);
        target.messageRV = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'messageRV'", RecyclerView.class);
        // One lookup feeds both the field and the click listener. A tap that arrives before the
        // previous one has been handled is dropped.
        view = Utils.findRequiredView(source, R.id.pop1, "field 'pop1' and method 'onViewClicked'");
        // castView checks the class of the view already found. Its shorter description names only
        // the field, because the lookup above already covered the method.
        target.pop1 = Utils.castView(view, R.id.pop1, "field 'pop1'", PopCustomView.class);
        // Kept so unbind can detach this listener.
        pop1ClickView = view;
        // Butter Knife's debounce flag is shared by every DebouncingOnClickListener. A tap on pop2
        // just after one on pop1 is therefore also dropped until the first has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the tapped pop view itself, so onViewClicked can tell the nine slots apart
                // by id or by identity.
                target.onViewClicked(p0);
            }
        });
        // pop2 to pop9 repeat the same four steps: find, cast, keep, listen. Adding a clickable
        // slot needs all four here, plus a null-out and a listener removal in unbind.
        view = Utils.findRequiredView(source, R.id.pop2, "field 'pop2' and method 'onViewClicked'");
        target.pop2 = Utils.castView(view, R.id.pop2, "field 'pop2'", PopCustomView.class);
        pop2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pop3, "field 'pop3' and method 'onViewClicked'");
        target.pop3 = Utils.castView(view, R.id.pop3, "field 'pop3'", PopCustomView.class);
        pop3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pop4, "field 'pop4' and method 'onViewClicked'");
        target.pop4 = Utils.castView(view, R.id.pop4, "field 'pop4'", PopCustomView.class);
        pop4ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pop5, "field 'pop5' and method 'onViewClicked'");
        target.pop5 = Utils.castView(view, R.id.pop5, "field 'pop5'", PopCustomView.class);
        pop5ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pop6, "field 'pop6' and method 'onViewClicked'");
        target.pop6 = Utils.castView(view, R.id.pop6, "field 'pop6'", PopCustomView.class);
        pop6ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pop7, "field 'pop7' and method 'onViewClicked'");
        target.pop7 = Utils.castView(view, R.id.pop7, "field 'pop7'", PopCustomView.class);
        pop7ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pop8, "field 'pop8' and method 'onViewClicked'");
        target.pop8 = Utils.castView(view, R.id.pop8, "field 'pop8'", PopCustomView.class);
        pop8ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pop9, "field 'pop9' and method 'onViewClicked'");
        target.pop9 = Utils.castView(view, R.id.pop9, "field 'pop9'", PopCustomView.class);
        pop9ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // pop10 and pop11 have no kept click view, so unbind only nulls their fields.
        target.pop10 = Utils.findRequiredViewAsType(source, R.id.pop10, "field 'pop10'", PopCustomView.class);
        target.pop11 = Utils.findRequiredViewAsType(source, R.id.pop11, "field 'pop11'", PopCustomView.class);
        // The two indicator lookups are separate: indicator1 must be a UIndicator, while
        // indicator1bg may be any view.
        target.indicator1 = Utils.findRequiredViewAsType(source, R.id.indicator1, "field 'indicator1'", UIndicator.class);
        target.indicator1bg = Utils.findRequiredView(source, R.id.indicator1_bg, "field 'indicator1bg'");
        // banner must be a RecyclerViewBannerNormal. A layout that swaps the class fails here, not
        // later at first use.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", RecyclerViewBannerNormal.class);
        target.tvNoticeCount = Utils.findRequiredViewAsType(source, R.id.tv_notice_count, "field 'tvNoticeCount'", TextView.class);
        target.llSpaceInfoBottom = Utils.findRequiredViewAsType(source, R.id.ll_space_info_bottom, "field 'llSpaceInfoBottom'", LinearLayout.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvResidentName = Utils.findRequiredViewAsType(source, R.id.tv_resident_name, "field 'tvResidentName'", TextView.class);
        target.iv_renzheng = Utils.findRequiredViewAsType(source, R.id.iv_renzheng, "field 'iv_renzheng'", ImageView.class);
        target.iv_debris_num = Utils.findRequiredViewAsType(source, R.id.iv_debris_num, "field 'iv_debris_num'", ImageView.class);
        target.btnCosmos = Utils.findRequiredViewAsType(source, R.id.btn_cosmos, "field 'btnCosmos'", LinearLayout.class);
        target.suipian2 = Utils.findRequiredViewAsType(source, R.id.suipian2, "field 'suipian2'", TextView.class);
        target.tvDebrisChange = Utils.findRequiredViewAsType(source, R.id.tv_debris_change, "field 'tvDebrisChange'", TextView.class);
        target.tvTokenNumChange = Utils.findRequiredViewAsType(source, R.id.tv_token_num_change, "field 'tvTokenNumChange'", TextView.class);
        target.tvTokenNum = Utils.findRequiredViewAsType(source, R.id.tv_token_num, "field 'tvTokenNum'", TextView.class);
        target.tvRightsNum = Utils.findRequiredViewAsType(source, R.id.tv_rights_num, "field 'tvRightsNum'", TextView.class);
        target.tvTokenToday = Utils.findRequiredViewAsType(source, R.id.tv_token_today, "field 'tvTokenToday'", TextView.class);
        // The layout must declare tv_debris_num as a NumberAnimTextView, and MainActivity's field
        // must accept that type.
        target.tvDebrisNum = Utils.findRequiredViewAsType(source, R.id.tv_debris_num, "field 'tvDebrisNum'", NumberAnimTextView.class);
        // The three guide views and v_red_dot are looked up as plain views, so any class in the
        // layout is accepted.
        target.guide_suipian = Utils.findRequiredView(source, R.id.guide_suipian, "field 'guide_suipian'");
        target.guide_suipian_mask = Utils.findRequiredView(source, R.id.guide_suipian_mask, "field 'guide_suipian_mask'");
        target.img_guide_pop_token = Utils.findRequiredView(source, R.id.img_guide_pop_token, "field 'img_guide_pop_token'");
        target.v_red_dot = Utils.findRequiredView(source, R.id.v_red_dot, "field 'v_red_dot'");
    }

    /**
     * Called from BaseActivity.onDestroy, which then nulls its reference. A destroyed screen
     * therefore unbinds exactly once.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy, so the fields can still be cleared after this.target is set to null.
        MainActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a failure below still leaves the binding marked as used.
        this.target = null;

        // This list mirrors the constructor field for field. A field bound there but missed here
        // keeps its view reachable from the activity after unbind.
        target.bg = null;
        target.bgs = null;
        target.layout_notice = null;
        target.btn_contribute = null;
        target.circle = null;
        target.btn_setting = null;
        target.messageBtn = null;
        target.tvSpaceName = null;
        target.rlContainerInfo = null;
        target.llResidentAssetsInfo = null;
        target.viewpager = null;
        target.llSpaceInfo = null;
        target.menuRV = null;
        target.messageRV = null;
        // Clearing pop1 to pop9 here does not touch their listeners; those are removed below
        // through the kept click views.
        target.pop1 = null;
        target.pop2 = null;
        target.pop3 = null;
        target.pop4 = null;
        target.pop5 = null;
        target.pop6 = null;
        target.pop7 = null;
        target.pop8 = null;
        target.pop9 = null;
        target.pop10 = null;
        target.pop11 = null;
        target.indicator1 = null;
        target.indicator1bg = null;
        target.banner = null;
        target.tvNoticeCount = null;
        target.llSpaceInfoBottom = null;
        target.ivAvatar = null;
        target.tvResidentName = null;
        target.iv_renzheng = null;
        target.iv_debris_num = null;
        target.btnCosmos = null;
        target.suipian2 = null;
        target.tvDebrisChange = null;
        target.tvTokenNumChange = null;
        target.tvTokenNum = null;
        target.tvRightsNum = null;
        target.tvTokenToday = null;
        target.tvDebrisNum = null;
        target.guide_suipian = null;
        target.guide_suipian_mask = null;
        target.img_guide_pop_token = null;
        target.v_red_dot = null;

        // Detaching the listeners stops the pop views from holding this activity.
        pop1ClickView.setOnClickListener(null);
        // Dropped after its listener is removed, so a later unbind attempt fails at the target
        // check and never reaches a null view.
        pop1ClickView = null;
        pop2ClickView.setOnClickListener(null);
        pop2ClickView = null;
        pop3ClickView.setOnClickListener(null);
        pop3ClickView = null;
        pop4ClickView.setOnClickListener(null);
        pop4ClickView = null;
        pop5ClickView.setOnClickListener(null);
        pop5ClickView = null;
        pop6ClickView.setOnClickListener(null);
        pop6ClickView = null;
        pop7ClickView.setOnClickListener(null);
        pop7ClickView = null;
        pop8ClickView.setOnClickListener(null);
        pop8ClickView = null;
        pop9ClickView.setOnClickListener(null);
        pop9ClickView = null;
    }
}
