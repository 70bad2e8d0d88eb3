/*
 * Checks the launch path. MainActivity, created with extras, starts BottomMainActivity with the
 * same extras and finishes itself. The home screen's Videos button then starts VideosActivity.
 */
package com.briviren.alfhaads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.briviren.alfhaads.Activity.BottomMainActivity;
import com.briviren.alfhaads.Activity.MainActivity;
import com.briviren.alfhaads.Activity.VideosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeWithItsExtrasAndHomeOpensVideos() {
        // The screens use MyApplication's instance, so the test application must be of that class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("Id", "12").putExtra("isNotification", true);
        // Only create() runs, which is enough because MainActivity starts the next screen and
        // finishes in onCreate.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).create().get();

        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(BottomMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("12", home.getStringExtra("Id"));
        assertTrue(home.getBooleanExtra("isNotification", false));
        assertTrue(main.isFinishing());

        // Builds the home screen from the forwarded intent, as the launcher would open it.
        BottomMainActivity shown = Robolectric.buildActivity(BottomMainActivity.class, home).setup().get();
        shown.findViewById(R.id.btn_videos).performClick();
        assertEquals(VideosActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
    }
}
