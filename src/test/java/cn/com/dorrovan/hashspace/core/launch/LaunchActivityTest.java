package cn.com.dorrovan.hashspace.core.launch;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void startsLikeAndroidAndShowsTheSplash() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertEquals("3s 跳过", ((TextView) activity.findViewById(R.id.tv_countdown)).getText().toString());
    }
}
