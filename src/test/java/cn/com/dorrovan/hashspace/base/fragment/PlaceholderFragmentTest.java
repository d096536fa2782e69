/*
 * Checks that PlaceholderFragment makes its content only once it becomes visible. It is added to a
 * plain FragmentActivity while hidden, its inner container is checked empty, and then the visible
 * hint fills that container with one TextView holding no text.
 */
package cn.com.dorrovan.hashspace.base.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.dorrovan.hashspace.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * PlaceholderFragment (nothing shows it), in a host activity: a lazy fragment whose content, made
 * once it is visible, is one empty text.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceholderFragmentTest {

    @Test
    public void showsAnEmptyTextOnceVisible() {
        FragmentActivity host = Host.start(FragmentActivity.class, new Intent());
        PlaceholderFragment fragment = PlaceholderFragment.newInstance(true);
        // The hint is set before the commit so the view is made while hidden, and the empty
        // container can then be checked.
        fragment.setUserVisibleHint(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment's root is a ViewGroup whose first child is the lazy container; both casts
        // fail if that layout changes.
        ViewGroup lazy = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
        assertEquals(0, lazy.getChildCount());

        fragment.setUserVisibleHint(true);
        assertEquals(1, lazy.getChildCount());
        assertTrue(lazy.getChildAt(0) instanceof TextView);
        assertEquals("", ((TextView) lazy.getChildAt(0)).getText().toString());
    }
}
