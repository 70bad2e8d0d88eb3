/*
 * Checks the two ways a message reaches the app. A push handled by MyFirebaseMessagingService
 * posts a notification whose tap opens BottomMainActivity. A OneSignal notification opened by the
 * user carries additional data that decides which activity or link starts. Robolectric shadows
 * expose the posted notification, its pending intent and the next started activity.
 */
package com.briviren.alfhaads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.briviren.alfhaads.Activity.BottomMainActivity;
import com.briviren.alfhaads.Activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPushMessagePostsANotificationThatOpensHome() {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "New videos are in");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The service posts under id 8 on the "Alfa Ads" channel, and that channel must exist too.
        Notification notification = shadowOf(manager).getNotification(8);
        assertEquals("Alfa Ads", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("Alfa Ads"));
        assertEquals("New videos are in", shadowOf(notification).getContentText());
        // The pending intent's saved intent shows the target screen and the "notification" extra
        // set to "data".
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BottomMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("data", open.getStringExtra("notification"));
    }

    /** Opens a notification the way OneSignal delivers it; returns what the app started. */
    private Intent open(JSONObject additionalData) throws Exception {
        // Mimics an opened payload: a "custom" JSON string holding the notification id and, only
        // when given, additional data under "a", since putOpt skips null.
        JSONObject custom = new JSONObject().put("i", "n1").putOpt("a", additionalData);
        JSONArray payload = new JSONArray().put(new JSONObject().put("custom", custom.toString()));
        OneSignal.handleNotificationOpen(app, payload, false, "n1");
        // Lets the open handler's posted work run before looking for a started activity, which is
        // null if none started.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedNotificationOpensWhatItsDataNames() throws Exception {
        // A nonzero video_id opens MainActivity with it as the Id extra and also sets
        // Constant.LATEST_ID. With id 0, a real external_link opens a view intent on it, the
        // literal "false" falls back to plain MainActivity, and no data starts nothing.
        Intent video = open(new JSONObject().put("video_id", "12"));
        assertEquals(MainActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("12", video.getStringExtra("Id"));
        assertTrue(video.getBooleanExtra("isNotification", false));
        assertEquals("12", Constant.LATEST_ID);

        Intent link = open(new JSONObject().put("video_id", "0").put("external_link", "http://news.example/today"));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://news.example/today", link.getDataString());

        Intent plain = open(new JSONObject().put("video_id", "0").put("external_link", "false"));
        assertEquals(MainActivity.class.getName(), plain.getComponent().getClassName());
        assertFalse(plain.hasExtra("Id"));

        assertNull(open(null));
    }
}
