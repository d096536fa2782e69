/*
 * Styles the pop picture by pop type. Types 1 to 4 each set a square size, background and padding,
 * then load pop_cover with Glide, showing a type-specific placeholder until it arrives. Any other
 * type leaves the look unchanged but still makes the view visible. PopCustomView calls
 * setSpacePop, and late in a type-1 countdown it calls changeRedBackground.
 */
package cn.com.dorrovan.hashspace.core.space.pop;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.utils.SizeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PopImageView extends AppCompatImageView {

    public PopImageView(Context context) {
        super(context);
    }

    public PopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Writes straight into getLayoutParams(), so the view must already have layout params from its
     * parent; without them that call returns null.
     */
    public void setSpacePop(SpacePop spacePop) {
        int pop_type = spacePop.getPop_type();// 1权益 2token 3盲盒 4购买X
        if (pop_type == 1) { // 权益
            // 44 dp square with 3 dp padding on each side leaves 38 dp for the image inside the
            // framed background.
            int BASE_SIZE = SizeUtil.dp2px(44);
            getLayoutParams().width = BASE_SIZE;
            getLayoutParams().height = BASE_SIZE;

            setBackgroundResource(R.drawable.pop_rights);
            int padding = SizeUtil.dp2px(3);
            setPadding(padding, padding, padding, padding);
            String url = spacePop.getPop_cover();
            Glide.with(getContext())
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.icon_rights_pop))
                    .into(this);
        } else if (pop_type == 2) { // token
            // The smallest pop: 28 dp square with 8 dp padding on each side leaves 12 dp for the
            // image.
            int BASE_SIZE = SizeUtil.dp2px(28);
            getLayoutParams().width = BASE_SIZE;
            getLayoutParams().height = BASE_SIZE;

            setBackgroundResource(R.drawable.pop_token);
            int padding = SizeUtil.dp2px(8);
            setPadding(padding, padding, padding, padding);
            String url = spacePop.getPop_cover();
            Glide.with(getContext())
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.icon_debris_num))
                    .into(this);
        } else if (pop_type == 3) { // 盲盒
            // Clears only an animation set on the image itself; the parent view's shake is
            // separate.
            clearAnimation();
            int BASE_SIZE = SizeUtil.dp2px(44);
            getLayoutParams().width = BASE_SIZE;
            getLayoutParams().height = BASE_SIZE;

            setBackgroundResource(R.color.translucent_black_99);
            setPadding(0, 0, 0, 0);
            String url = spacePop.getPop_cover();
            Glide.with(getContext())
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.icon_magicbox_pop))
                    .into(this);
        } else if (pop_type == 4) { // 购买X
            // Like type 3, it has no padding, so the image fills the full 44 dp.
            int BASE_SIZE = SizeUtil.dp2px(44);
            getLayoutParams().width = BASE_SIZE;
            getLayoutParams().height = BASE_SIZE;

            setPadding(0, 0, 0, 0);
            setBackgroundResource(R.drawable.pop_x_buy);
            String url = spacePop.getPop_cover();
            Glide.with(getContext())
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.icon_x_pop))
                    .into(this);
        }
        setVisibility(VISIBLE);
    }

    /**
     * Swaps only the background for the red variant and keeps the padding and image; a later
     * type-1 setSpacePop puts the normal background back.
     */
    public void changeRedBackground() {
        setBackgroundResource(R.drawable.pop_rights_red);
    }
}
