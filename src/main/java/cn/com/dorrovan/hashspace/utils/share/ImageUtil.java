/*
 * Bitmap helpers for building and saving long images. Loading blocks on the generated GlideApp.
 * Saving writes a timestamped JPEG under the public Pictures directory. The ratio check reads only
 * the image bounds, never the pixels.
 */
package cn.com.dorrovan.hashspace.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import cn.com.dorrovan.hashspace.utils.image.GlideApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * 长图分享用到的图片处理
 */
public class ImageUtil {

    /**
     * 长图保存的目录：公共图片目录下的“长图分享”
     */
    private static final String SAVE_DIR_NAME = "长图分享";

    /**
     * 把图片缩放到指定的宽高
     */
    public static Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {
        // When the size already matches, the same Bitmap object is returned rather than a copy.
        // Callers must not recycle the input while they still use the result.
        if (bitmap.getWidth() == newWidth && bitmap.getHeight() == newHeight) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * 按 view 的布局宽高阻塞地加载 url 的图片并放进 view，须在后台线程调用；加载失败时 view 保持原样
     */
    public static void loadIntoBlocking(Context context, String url, ImageView view) {
        try {
            // submit(...).get() blocks until Glide finishes, so this must run off the main thread.
            // On failure the exception is only printed and the view keeps its previous image.
            view.setImageBitmap(GlideApp.with(context).asBitmap().load(url)
                    .submit(view.getLayoutParams().width, view.getLayoutParams().height).get());
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把图片以 JPEG（原质量）保存到 公共图片目录/长图分享/ 下，返回保存的文件路径
     */
    public static String saveBitmapBackPath(Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                SAVE_DIR_NAME);
        // 几张长图可能同时在画：目录可能正被另一张建好
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("无法创建目录：" + dir.getAbsolutePath());
        }
        // The file name carries the current millisecond time, so repeated saves produce separate
        // files.
        File file = new File(dir, "长图原图_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("图片保存失败：" + file.getAbsolutePath());
            }
            out.flush();
        } finally {
            // Closing in finally releases the stream even when compress returns false or throws.
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * 图片长边与短边之比，例如 1080×5400 的长图为 5.0；读不到图片尺寸时抛出 IOException
     */
    public static float getImageRatio(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // bitmap, so even a very tall image uses no pixel memory here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // A missing or unreadable file leaves the sizes non-positive. This check rejects it before
        // the division below could divide by zero.
        if (width <= 0 || height <= 0) {
            throw new IOException("无法读取图片尺寸：" + path);
        }
        // Dividing the long side by the short side keeps the ratio at 1 or above whatever the
        // orientation, so 5400×1080 also gives 5.0.
        return (float) Math.max(width, height) / Math.min(width, height);
    }
}
