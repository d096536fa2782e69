package cn.com.dorrovan.hashspace.core.launch;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.MainActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void residentLogsInToTheHomeScreen() throws Exception {
        Activity next = Host.login("13800138000");
        assertEquals(MainActivity.class, next.getClass());
        Host.pass(3000);
        System.out.println(Host.texts(next));
    }
}
