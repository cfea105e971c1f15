/*
 * Turns each incoming push message into a system notification that opens A_QuestionBank when
 * tapped. onMessageReceived copies the payload's title, n_type, cid, img_url and message values
 * into instance fields. showNotification then starts LoadImage to fetch the picture off the main
 * thread. When the download ends, onPostExecute calls displayCustomNotification on the main
 * thread, which reads those same fields plus bitmap to build the notification. Because the fields
 * are shared, each message overwrites the values the previous one left.
 */
package com.dorlavan.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.dorlavan.R;
import com.dorlavan.ui.A_QuestionBank;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    /**
     * These fields hold the latest message's payload and are read later by LoadImage and
     * displayCustomNotification rather than being passed along as arguments.
     */
    String title;
    String n_type;
    String cid;
    String mImgUrl;
    Bitmap bitmap;
    Intent intent;
    String mMessage;
    String description;


    // Class variables
    private NotificationManager notifManager;
    /**
     * Both are created lazily on the first displayed notification and then reused for every later
     * message handled by the same service instance.
     */
    private NotificationChannel mChannel;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Values come from the message's data map, so a key missing from the payload leaves the
        // matching field null.
        title = remoteMessage.getData().get("title");
        n_type = remoteMessage.getData().get("n_type");
        cid = remoteMessage.getData().get("cid");
        mImgUrl = remoteMessage.getData().get("img_url");
        description = remoteMessage.getData().get("message");
        // The text passed here is the same value just stored in description, and showNotification
        // also keeps it in mMessage for the summary line.
        showNotification(remoteMessage.getData().get("message"));
    }

    private void showNotification(String message) {
        mMessage = message;

        // The notification is posted once the image download has ended
        new LoadImage().execute(mImgUrl);
    }

    /**
     * Called only after the download has finished, so bitmap is whatever LoadImage left, which is
     * null when the message had no picture or the load failed.
     */
    private void displayCustomNotification(String title, String description) {
        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
        bigPicStyle.bigPicture(bitmap);
        bigPicStyle.setBigContentTitle(title);
        bigPicStyle.setSummaryText(mMessage);

        // Tapping opens A_QuestionBank with this message's title and cid plus the fixed extras
        // from=notification and testtype=daily.
        intent = new Intent(FirebaseMessagingService.this, A_QuestionBank.class);
        intent.putExtra("title", title);
        intent.putExtra("from", "notification");
        intent.putExtra("cid",cid);
        intent.putExtra("testtype", "daily");
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent with that
        // code and replaces it, so the extras always match the newest message.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);


        if (notifManager == null) {
            notifManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel is made once per service instance, and its name and description come
            // from the first message's title and text; later messages post to the same channel "0"
            // unchanged.
            if (mChannel == null) {
                mChannel = new NotificationChannel("0", title, importance);
                mChannel.setDescription(description);
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "0");
            intent. setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP | Intent. FLAG_ACTIVITY_SINGLE_TOP);

            builder.setContentTitle(title).setSmallIcon(getNotificationIcon()).setContentText(description)
                    .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                            R.mipmap.ic_launcher))
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                    .setContentIntent(resultPendingIntent)
                    .setStyle(bigPicStyle)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            Notification notification = builder.build();
            // The fixed id 0 means each notification on this path replaces the one shown before it
            // instead of stacking.
            notifManager.notify(0, notification);
        } else {
            // Before Android O no channel is needed; this path uses a big-text style with no
            // picture and the fixed id 1251, so it also replaces its previous notification.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(FirebaseMessagingService.this)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                    .setSound(defaultSoundUri)
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(resultPendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(description));
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1251, notificationBuilder.build());

        }
    }


    private void showNotification(Bitmap bitmap) {
        int icon = R.mipmap.ic_launcher;        // icon from resources
        Intent intent = null;
        PendingIntent dorlavanIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText("asdasdasd ads assd asd assd asd assd asdd asasd assd assd asd asd asd asdasd assd asdasdas assd asd" +
                " assd as asdsad asd assda asd ad asda sd assdasd assd asds asdsa sd assd asdsad asd assd assd message adas asdass" +
                "  ass asdasd asdasd as ");
        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
        bigPicStyle.bigPicture(bitmap);
        bigPicStyle.setBigContentTitle(title);
        bigPicStyle.setSummaryText(mMessage);


        android.support.v7.app.NotificationCompat.Builder mBuilder = new android.support.v7.app.NotificationCompat.Builder(this);
        Notification notification = mBuilder.setSmallIcon(icon).setTicker(title).setWhen(0).setAutoCancel(true)
                .setContentTitle(title)
                .setTicker("Priz Winner")
                .setSmallIcon(getNotificationIcon())
                .setStyle(bigPicStyle)
                .setContentIntent(dorlavanIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentText(mMessage)
                .build();


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // random number for notification id
        Random random = new Random();
        int m = random.nextInt(1000);
        notificationManager.notify(m, notification);


    }

    /**
     * doInBackground runs on a worker thread, and onPostExecute runs afterwards on the main
     * thread, where the notification is built.
     */
    private class LoadImage extends AsyncTask<String, String, Bitmap> {


        @Override
        protected Bitmap doInBackground(String... args) {
            // A message with no picture, or one that fails to load, shows none, not an earlier one's
            bitmap = null;
            try {
                // args[0] is mImgUrl; a null or malformed URL, or content that is not a stream,
                // throws here and is caught below with bitmap still null.
                InputStream in = (InputStream) new URL(args[0]).getContent();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is also kept in the bitmap field, which is what displayCustomNotification
            // actually reads; onPostExecute does not use its image argument.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // Notified with the picture or without it
            displayCustomNotification(title,description);
        }

    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notify : R.drawable.ic_notify;
    }

}
