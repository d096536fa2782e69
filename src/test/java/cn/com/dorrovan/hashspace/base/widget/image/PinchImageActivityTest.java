/*
 * Writes a 300x200 blue PNG to the app cache and starts PinchImageActivity with the file's path
 * under "NAME_PIC_SRC". It waits until the image view holds a drawable of that 3:2 shape, then
 * taps back and checks that the activity is finishing.
 */
package cn.com.dorrovan.hashspace.base.widget.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;

import static org.junit.Assert.assertTrue;

/**
 * PinchImageActivity (nothing starts it), started as its code expects: the picture's address
 * under "NAME_PIC_SRC". It shows the picture and closes from its back button.
 */
@RunWith(RobolectricTestRunner.class)
public class PinchImageActivityTest {

    @Test
    public void showsThePictureAndGoesBack() throws Exception {
        // A 3:2 size differs from a square, so the wait below can tell the loaded picture from any
        // square drawable.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final Activity activity = Host.start(PinchImageActivity.class,
                new Intent().putExtra("NAME_PIC_SRC", file.getAbsolutePath()));
        final PinchImageView pic = activity.findViewById(R.id.pic);
        // Allows 3 pixels of slack: 300x200 gives 300*2 - 200*3 = 0, a scaled 301x200 gives 2 and
        // is accepted, while a 200x200 square gives -200.
        Host.waitUntil("the picture", () -> {
            Drawable d = pic.getDrawable();
            // the 3:2 picture in place of the square placeholder
            return d != null && Math.abs(d.getIntrinsicWidth() * 2 - d.getIntrinsicHeight() * 3) <= 3;
        });

        Host.tap(activity, R.id.back);
        // Read right after the tap with no wait, so it passes only if the back button calls finish
        // within the click itself.
        assertTrue(activity.isFinishing());
    }
}
