/*
 * Base for the UI tests: before each test, Host.serve starts the server the app's requests go to.
 * The helpers launch an activity through its whole start-up lifecycle, take the next intent the
 * app started, check visibility and render a screen as text.
 */
package com.dorlavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import host.Host;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the app against the quiz-server stand-in and follows the intents it sends. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void serve() throws Exception {
        Host.serve();
    }

    /**
     * setup runs create, start, postCreate, resume and visible, so the returned activity is shown
     * with its views attached.
     */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started, which must be of the given type. */
    static Intent next(Class<? extends Activity> type) throws InterruptedException {
        // Fails the test when no activity was started or it is of another class. The intent is
        // returned so the test can launch that activity from it.
        Intent next = Host.nextStarted();
        assertNotNull("no activity was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Whether some of the view is on screen, not clipped away or laid out at no size. */
    static boolean onScreen(View view) {
        // getGlobalVisibleRect returns false when no part of the view is visible in its window.
        return view.getGlobalVisibleRect(new Rect());
    }

    static String screen(Activity activity) {
        // Renders the whole window's view tree, so the text of every list on screen is included.
        return Host.screen(activity.getWindow().getDecorView());
    }
}
