package com.dorlavan.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorlavan.ui.A_QuestionBank;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private String baseUrl;

    @Before
    public void serve() throws Exception {
        baseUrl = Host.serve().baseUrl();
    }

    @Test
    public void aPushMessageNotifiesAndOpensTheDailyTest() throws Exception {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Daily test").putExtra("n_type", "test").putExtra("cid", "7,8,9")
                .putExtra("img_url", baseUrl + "notification.png").putExtra("message", "Today's C test");
        Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Host.settle(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Daily test", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(A_QuestionBank.class.getName(), open.getComponent().getClassName());
        assertEquals("notification", open.getStringExtra("from"));
        assertEquals("daily", open.getStringExtra("testtype"));
        assertEquals("7,8,9", open.getStringExtra("cid"));
    }
}
