/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification part into a local
 * notification that opens BottomMainActivity. onMessageReceived passes the notification body to
 * sendNotification. That method creates a high-importance channel on Android 8 and later, then
 * posts the notification. Failures in either step are printed and dropped.
 */
package com.briviren.alfhaads;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.briviren.alfhaads.Activity.BottomMainActivity;

public class MyFirebaseMessagingService
        extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";

    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Messages without a notification part, such as data-only ones, are ignored.
            if (remoteMessage.getNotification() != null) {
                this.sendNotification(remoteMessage.getNotification().getBody());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void sendNotification(String messageBody) {

        try {
            Intent intent = new Intent(this, BottomMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("notification", "data");
            // Uses request code 0 with FLAG_ONE_SHOT, so the pending intent can be fired once and
            // every notification builds its intent with the same request code.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                try {
                    // Channels exist only from API 26; creating one whose id already exists does
                    // not add a second channel.
                    NotificationChannel notificationChannel = new NotificationChannel("Alfa Ads", "Alfa Ads", NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setDescription(messageBody);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationManager.createNotificationChannel(notificationChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // setChannelId later replaces the id given to the builder's constructor, so the
            // notification posts to the "Alfa Ads" channel created above.
            NotificationCompat.Builder notificationBuilder = (new NotificationCompat.Builder(this, "Alfha Ads")).setContentTitle("Alfha Ads").setContentText(messageBody).setSmallIcon(R.drawable.logo).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo)).setAutoCancel(true).setSound(defaultSoundUri).setColor(Color.parseColor("#00D20B")).setContentIntent(pendingIntent).setChannelId("Alfa Ads").setPriority(NotificationCompat.PRIORITY_MAX);
            // A fixed id of 8 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(8, notificationBuilder.build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
