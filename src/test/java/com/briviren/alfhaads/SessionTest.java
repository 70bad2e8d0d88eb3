/*
 * Checks the session kept by MyApplication: Firebase presence written while a logged-in user's
 * home screen is shown, and the saved login and remember-me preferences. The started and stopped
 * counters are reset before each test, and a Firebase sign-out follows each one, so every test
 * begins with no user. Presence is read back with a one-shot listener.
 */
package com.briviren.alfhaads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briviren.alfhaads.Activity.BottomMainActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        MyApplication.started = 0;
        MyApplication.stopped = 0;
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    private static Object read(String path) {
        // The value is captured only if onDataChange fires during addValueEventListener. The
        // listener is removed at once, so the method returns null when the callback did not run
        // synchronously.
        Object[] value = new Object[1];
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference(path);
        reference.addValueEventListener(listener);
        reference.removeEventListener(listener);
        return value[0];
    }

    @Test
    public void aSignedInUserIsOnlineWhileTheAppIsShown() {
        FirebaseAuth.getInstance().signIn("u1");
        app.saveIsLogin(true);
        ActivityController<BottomMainActivity> home = Robolectric.buildActivity(BottomMainActivity.class).setup();
        assertEquals("u1", read("rooms/global/participant/u1"));
        assertNotNull(read("users/u1/lastOnline"));

        // Removing lastOnline first means that any value found after stop was written by the stop
        // itself.
        FirebaseDatabase.getInstance().getReference("users/u1/lastOnline").removeValue();
        home.pause().stop();
        assertNull(read("rooms/global/participant/u1"));
        // Stopping the screen removes the user from the room's participants and records a
        // lastOnline time no later than now.
        assertTrue((Long) read("users/u1/lastOnline") <= System.currentTimeMillis());
    }

    @Test
    public void withoutTheLoggedInFlagNothingIsWritten() {
        FirebaseAuth.getInstance().signIn("u2");
        // Signed in to Firebase but without the saved login flag, showing and stopping the screen
        // writes neither presence path.
        Robolectric.buildActivity(BottomMainActivity.class).setup().pause().stop();
        assertNull(read("rooms/global/participant/u2"));
        assertNull(read("users/u2"));
    }

    @Test
    public void theSessionIsKeptUntilLogout() {
        FirebaseAuth.getInstance().signIn("u3");
        app.saveRemember("asha@mail.example", "secret");
        app.saveIsRemember(true);
        app.saveLogin("7", "Asha", "asha@mail.example");
        app.saveIsLogin(true);
        assertEquals("asha@mail.example", app.getRememberEmail());
        assertEquals("secret", app.getRememberPassword());
        assertTrue(app.getIsRemember());
        assertEquals("7", app.getLoginUserId());
        assertEquals("Asha", app.getUserName());
        assertEquals("asha@mail.example", app.getUserEmail());
        assertTrue(app.getIsLogin());

        // Clearing the preferences restores the defaults (empty email, false flags and user id
        // "0") and also signs out of Firebase.
        app.deleteAllSharePrefs(app);
        assertEquals("", app.getRememberEmail());
        assertFalse(app.getIsRemember());
        assertEquals("0", app.getLoginUserId());
        assertFalse(app.getIsLogin());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
