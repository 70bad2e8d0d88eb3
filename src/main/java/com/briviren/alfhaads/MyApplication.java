/*
 * Application subclass that owns process-wide helpers. It initialises push handling, a main-thread
 * Handler, multidex and offline Firebase database caching, and it lazily builds a Volley queue and
 * a Retrofit service. Login and remember-me values are kept in the "video" preferences file. As
 * its own activity lifecycle listener it counts started and stopped activities: when the first one
 * starts, it attaches a listener on the database connection flag that publishes the user's
 * presence, and when all have stopped, it removes that presence and stamps the last-online time.
 * Opened push notifications are routed to the main screen or to an external link.
 */
package com.briviren.alfhaads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.briviren.alfhaads.Activity.MainActivity;
import com.briviren.alfhaads.Services.VideoService;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "MyApplication";
    private SharedPreferences sharedpreferences;
    private RequestQueue mRequestQueue;
    private VideoService videoService;
    public SharedPreferences LastPositionHolder;
    public SharedPreferences preferences;
    public String prefName = "video";
    private DatabaseReference connectedRef;
    private ValueEventListener onlineListener;
    private static final int CERTIFICATES = 1;
    /**
     * Set in onCreate on the main looper; getVideoService posts Retrofit callbacks through it, so
     * it must exist before that call.
     */
    public static volatile Handler applicationHandler;
    /**
     * Counters of activity starts and stops across the process; both return to zero once stops
     * catch up with starts.
     */
    public static int started;
    public static int stopped;
    public static MyApplication instance;

    public MyApplication() {
        // Runs whenever the database connection flag changes. On a true value with a signed-in
        // user, it adds the user's id under the global room participants, queues that entry for
        // removal by the server if the connection drops, and writes the server timestamp as last
        // online.
        this.onlineListener = new ValueEventListener() {

            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean connected = dataSnapshot.getValue(Boolean.class);
                if (connected) {
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user != null) {
                        DatabaseReference presenceRef = FirebaseDatabase.getInstance().getReference("rooms").child("global").child("participant").child(user.getUid());
                        presenceRef.setValue(user.getUid());
                        presenceRef.onDisconnect().removeValue();
                        FirebaseDatabase.getInstance().getReference("users").child(user.getUid()).child("lastOnline").setValue(ServerValue.TIMESTAMP);
                    }
                }
            }

            public void onCancelled(DatabaseError error) {
            }
        };
        // Set here as well as in onCreate so getAppInstance works from the moment the object
        // exists.
        MyApplication.instance = this;

    }

    public static MyApplication getAppInstance() {
        return MyApplication.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();
        // Uses the main looper, so work posted here, including Retrofit callbacks, runs on the UI
        // thread.
        applicationHandler = new Handler(getAppInstance().getMainLooper());
        this.registerActivityLifecycleCallbacks(this);
        // The Firebase library requires persistence to be enabled before the database instance is
        // used for anything else, so this stays in onCreate.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before any class in them is loaded, which is why it
        // runs in attachBaseContext rather than onCreate.
        MultiDex.install(base);
    }
    /**
     * Each preference accessor reopens the "video" file. Writes use apply, so they reach disk
     * asynchronously but are visible at once to readers of the same file.
     */
    public void saveIsRemember(boolean bool) {
        this.preferences = this.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("IsLoggedRemember", bool);
        editor.apply();
    }

    public boolean getIsRemember() {
        this.preferences = this.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        return this.preferences.getBoolean("IsLoggedRemember", false);
    }

    public void saveRemember(String email, String password) {
        this.preferences = this.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("remember_email", email);
        editor.putString("remember_password", password);
        editor.apply();
    }

    public String getRememberEmail() {
        this.preferences = this.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        return this.preferences.getString("remember_email", "");
    }

    public String getRememberPassword() {
        this.preferences = this.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        return this.preferences.getString("remember_password", "");
    }

    public void saveIsLogin(boolean bool) {
        this.preferences = this.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("IsLoggedIn", bool);
        editor.apply();
    }

    public boolean getIsLogin() {
        this.preferences = this.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        return this.preferences.getBoolean("IsLoggedIn", false);
    }

    public void saveLogin(String userId, String userName, String email) {
        this.preferences = this.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("user_id", userId);
        editor.putString("user_name", userName);
        editor.putString("email", email);
        editor.apply();
    }

    public String getLoginUserId() {
        this.preferences = this.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        // Returns "0" rather than an empty string when no user id has been saved.
        return this.preferences.getString("user_id", "0");
    }

    public String getUserName() {
        this.preferences = this.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        return this.preferences.getString("user_name", "");
    }

    public String getUserEmail() {
        this.preferences = this.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        return this.preferences.getString("email", "");
    }


    /**
     * Created on first use and then reused for every request queued through this object.
     */
    public RequestQueue getRequestQueue() {
        if (this.mRequestQueue == null) {
            this.mRequestQueue = Volley.newRequestQueue(this.getApplicationContext());
        }
        return this.mRequestQueue;
    }

    public VideoService getVideoService() {
        if (this.videoService == null) {
            // Built once from the API base URL with Gson conversion. The callback executor
            // forwards to applicationHandler, so responses are delivered on the main thread.
            this.videoService = new Retrofit.Builder().baseUrl(Constants.baseurl).callbackExecutor(applicationHandler::post)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(VideoService.class);
        }
        return this.videoService;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
        // requests.
        req.setTag(!TextUtils.isEmpty(tag) ? tag : MyApplication.TAG);
        this.getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        this.getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If no request was ever queued, the queue does not exist and there is nothing to cancel.
        if (this.mRequestQueue != null) {
            this.mRequestQueue.cancelAll(tag);
        }
    }

    public void onActivityCreated(Activity act, Bundle b) {
    }

    public void onActivityDestroyed(Activity act) {
    }

    public void onActivityPaused(Activity act) {
    }

    public void onActivityResumed(Activity act) {
    }

    public void onActivitySaveInstanceState(Activity act, Bundle b) {
    }

    public void onActivityStarted(Activity act) {
        // Only the first start of a foreground run, when the counter reaches 1, attaches the
        // presence listener. It does so only if a user is signed in and the USER_LOGGED flag is
        // true in the KEY_PREF_NAME file, which is separate from the "video" file.
        if (++MyApplication.started == 1) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            this.sharedpreferences = this.getSharedPreferences(this.getString(R.string.KEY_PREF_NAME), Context.MODE_PRIVATE);
            if (user != null && this.sharedpreferences.getBoolean(this.getString(R.string.USER_LOGGED), false)) {
                this.connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
                this.connectedRef.addValueEventListener(this.onlineListener);
            }
        }
    }

    public void onActivityStopped(Activity act) {
        ++MyApplication.stopped;
        // All visible activities are stopped once stops reach starts. Example: A starts (1), B
        // starts (2), A stops (1 of 2, no action), B stops (2 of 2), so the app has left the
        // foreground.
        boolean isOwner = MyApplication.started <= MyApplication.stopped;
        if (isOwner) {
            // Resetting both counters lets the next start count as 1 again and reattach the
            // listener.
            MyApplication.started = 0;
            MyApplication.stopped = 0;
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            this.sharedpreferences = this.getSharedPreferences(this.getString(R.string.KEY_PREF_NAME), Context.MODE_PRIVATE);
            if (user != null && this.sharedpreferences.getBoolean(this.getString(R.string.USER_LOGGED), false)) {
                // Removes the participant entry directly instead of waiting for the disconnect
                // handler. It then detaches the listener so a later reconnect does not republish
                // presence, and records last online.
                FirebaseDatabase.getInstance().getReference("rooms").child("global").child("participant").child(user.getUid()).removeValue();
                if (this.connectedRef != null && this.onlineListener != null) {
                    this.connectedRef.removeEventListener(this.onlineListener);
                }
                FirebaseDatabase.getInstance().getReference("users").child(user.getUid()).child("lastOnline").setValue(ServerValue.TIMESTAMP);
            }
        }
    }

    public void onTerminate() {
        super.onTerminate();
    }

    public void sendActionevent(String actionName) {
        HashMap<String, String> events = new HashMap<String, String>();
        events.put(Constants.CT_ACTION_NAME, actionName);
    }

    public void deleteAllSharePrefs(Context context) {
        // Clears only the KEY_PREF_NAME file, synchronously through commit, then signs the user
        // out; the "video" login and remember-me values are left in place.
        this.sharedpreferences = context.getSharedPreferences(this.getString(R.string.KEY_PREF_NAME), Context.MODE_PRIVATE);
        this.sharedpreferences.edit().clear().commit();
        if (FirebaseAuth.getInstance() != null) {
            FirebaseAuth.getInstance().signOut();
        }
    }

    private class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        private ExampleNotificationOpenedHandler() {
        }

        /**
         * Callback to implement in your app to handle when a notification is opened from the Android status bar or
         * a new one comes in while the app is running.
         *  @param result The message and any available custom data you attached to the notification.
         */
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            JSONObject data = result.notification.payload.additionalData;
            Log.e("data", data + "");

            if (data != null) {
                String vid = data.optString("video_id", null);
                String external_link = data.optString("external_link", null);

                // Nothing happens when the payload has no video_id. A value other than "0" is
                // stored in Constant.LATEST_ID and opens MainActivity with it as the Id extra. A
                // value of "0" opens external_link in a viewer, unless the link is missing or is
                // the text "false", in which case plain MainActivity opens.
                if (vid != null) {

                    if(!vid.equals("0")){
                        Constant.LATEST_ID = vid;

                        Intent i = new Intent(MyApplication.this, MainActivity.class);
                        i.putExtra("Id", Constant.LATEST_ID);
                        i.putExtra("isNotification", true);
                        // The application is not an Activity, so starting an activity from it
                        // needs FLAG_ACTIVITY_NEW_TASK.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }else {
                        if(external_link != null && !external_link.equals("false")){
                            Intent i = new Intent("android.intent.action.VIEW",
                                    Uri.parse(external_link));
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }else {
                            Intent i = new Intent(MyApplication.this, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    }

                }



            }

        }
    }
}
