package cn.com.dorrovan.hashspace.utils.image;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的 Glide 配置入口，Glide 的注解处理器据此在本包生成 GlideApp
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
