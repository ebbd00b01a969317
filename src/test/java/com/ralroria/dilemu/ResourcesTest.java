/*
 * Inflates the launcher layout in the test application and checks that a view id, two strings and
 * a drawable all resolve to the app's values.
 */
package com.ralroria.dilemu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline: aapt's resources APK and the app's R reach Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void inflatesAnAppLayoutAndReadsItsStrings() {
        Context context = RuntimeEnvironment.getApplication();
        // A null parent inflates the tree without a container's layout params; only the views and
        // their ids are needed here.
        View root = LayoutInflater.from(context).inflate(R.layout.activity_launcher, null);
        ImageView splash = (ImageView) root.findViewById(R.id.iv_start_page);
        assertNotNull(splash);
        // The permission message is matched only on a substring, so wording around it may change,
        // while the cancel text must match exactly.
        assertTrue(context.getString(R.string.launcher_need_permission).contains("权限"));
        assertEquals("取消", context.getString(R.string.cancel));
        assertNotNull(context.getResources().getDrawable(R.drawable.start_page_day));
    }
}
