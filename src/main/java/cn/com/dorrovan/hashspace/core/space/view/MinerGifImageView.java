/*
 * Image view that either shows a miner's picture, loaded by Glide from the URL in AssetsMiner, or
 * hides itself; show and dismiss both route through updateApng.
 */
package cn.com.dorrovan.hashspace.core.space.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.com.dorrovan.hashspace.core.assets.miner.AssetsMiner;

import com.bumptech.glide.Glide;

public class MinerGifImageView extends AppCompatImageView {

  public MinerGifImageView(Context context) {
    super(context);
  }

  public MinerGifImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MinerGifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void show(AssetsMiner miner) {
    updateApng(miner);
  }

  public void dismiss() {
    updateApng(null);
  }

  /**
   * A null miner sets INVISIBLE, which keeps the view's layout space. A null or empty picture
   * leaves the view visible with whatever image it already held.
   */
  private void updateApng(AssetsMiner miner) {
    if (miner == null) {
      setVisibility(INVISIBLE);
      return;
    }
    setVisibility(VISIBLE);
    String miner_picture = miner.getMiner_picture();
    if (!TextUtils.isEmpty(miner_picture) && miner_picture != null) {
      Glide.with(this).load(miner_picture).into(this);
    }
  }
}
