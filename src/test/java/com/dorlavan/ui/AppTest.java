package com.dorlavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import host.Host;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app against the quiz-server stand-in and follows the intents it sends. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void serve() throws Exception {
        Host.serve();
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started, which must be of the given type. */
    static Intent next(Class<? extends Activity> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        Host.settle(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("no activity was started", next[0]);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static String screen(Activity activity) {
        return Host.screen(activity.getWindow().getDecorView());
    }
}
