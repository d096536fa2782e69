/*
 * Full-screen image viewer. initView reads an image source string from the "NAME_PIC_SRC" intent
 * extra and loads it with Glide into the pinch view, scaled to fit with a placeholder shown
 * meanwhile. The back button closes the screen, and the layout comes from getLayout.
 */
package cn.com.dorrovan.hashspace.base.widget.image;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestOptions;

public class PinchImageActivity extends BaseActivity {
    @BindView(R.id.pic)
    PinchImageView pic;
    @BindView(R.id.back)
    ImageView back;

    @Override
    protected void initView(Bundle savedInstanceState) {
        String imgSrc = getIntent().getStringExtra("NAME_PIC_SRC");
        // CenterInside fits the whole image inside the view without cropping.
        RequestOptions options = RequestOptions.bitmapTransform(new CenterInside());
        Glide.with(mContext)
                .load(imgSrc)
                .apply(options.placeholder(R.drawable.img_placeholder_rights))
                .into(pic);
        // The debounced listener keeps rapid repeated taps from calling finish more than once
        // within the default interval.
        back.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pinch_image;
    }

    @Override
    protected void setTitleBar(TextView tvTitle) {

    }
}
