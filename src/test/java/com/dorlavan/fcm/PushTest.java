/*
 * Checks the push message service under Robolectric. Each test builds the service with an intent
 * carrying the extras a push message delivers, then reads the posted notification through the
 * shadow NotificationManager. The image URL points at the base URL from Host.serve, which runs
 * before each test. Each test first waits through Host.settle for a notification whose content
 * intent carries the expected cid, and only then inspects it.
 */
package com.dorlavan.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorlavan.ui.A_QuestionBank;

import host.Host;

import java.util.List;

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
        // Creating and starting the service delivers one message for the tests 7,8,9, whose
        // picture is served at the base URL.
        Robolectric.buildService(FirebaseMessagingService.class, message("7,8,9", baseUrl + "notification.png")).create().startCommand(0, 1);

        assertTrue(Host.settle(() -> notified("7,8,9")));
        Notification notification = shadowOf(manager()).getAllNotifications().get(0);
        assertEquals("Daily test", shadowOf(notification).getContentTitle().toString());
        // The content intent must open the question bank for the daily test of the pushed cid,
        // marked as coming from a notification.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(A_QuestionBank.class.getName(), open.getComponent().getClassName());
        assertEquals("notification", open.getStringExtra("from"));
        assertEquals("daily", open.getStringExtra("testtype"));
        assertEquals("7,8,9", open.getStringExtra("cid"));
    }

    @Test
    public void aMessageWhosePictureDoesNotLoadIsNotifiedWithoutAnEarlierPicture() throws Exception {
        // The first message has a picture that loads. The second points at an image the server
        // lacks, and its notification must not reuse the first one's big picture.
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class,
                message("7,8,9", baseUrl + "notification.png")).create().startCommand(0, 1).get();
        assertTrue(Host.settle(() -> notified("7,8,9")));
        assertNotNull(shadowOf(manager()).getAllNotifications().get(0).extras.get(Notification.EXTRA_PICTURE));
        // Delivered to the same service instance, so any picture kept from the first message would
        // show up here.
        service.onStartCommand(message("4,5,6", baseUrl + "none.png"), 0, 2);
        assertTrue(Host.settle(() -> notified("4,5,6")));
        // Index 0 is the notification the wait above found carrying cid 4,5,6.
        assertNull(shadowOf(manager()).getAllNotifications().get(0).extras.get(Notification.EXTRA_PICTURE));
    }

    /**
     * Builds the intent the messaging service receives, with title, type, cid, image URL and
     * message text as extras.
     */
    private static Intent message(String cid, String imgUrl) {
        return new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Daily test").putExtra("n_type", "test").putExtra("cid", cid)
                .putExtra("img_url", imgUrl).putExtra("message", "Today's C test");
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Whether the notification shown opens the daily test cid. */
    private static boolean notified(String cid) {
        // True only once at least one notification exists and the first one's content intent names
        // the given cid.
        List<Notification> shown = shadowOf(manager()).getAllNotifications();
        return !shown.isEmpty() && cid.equals(shadowOf(shown.get(0).contentIntent).getSavedIntent().getStringExtra("cid"));
    }
}
