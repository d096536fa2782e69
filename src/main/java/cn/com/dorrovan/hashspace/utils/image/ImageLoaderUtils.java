/*
 * Loads a URL into an ImageView through Glide, with the request tied to the lifecycle of the
 * view's host screen.
 */
package cn.com.dorrovan.hashspace.utils.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（基于 Glide）
 */
public class ImageLoaderUtils {

    /**
     * 把网络图片加载到 ImageView，请求跟随 ImageView 所在页面的生命周期
     */
    public static void displayImageForIv(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
