/*
 * Checks start-up. The splash screen chooses login or the dashboard by whether a name is saved,
 * and it stores the push token. It must start nothing more when left with back or recreated. Login
 * saves the typed details before opening the dashboard.
 */
package com.dorlavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dorlavan.R;
import com.google.firebase.iid.FirebaseInstanceId;

import host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void splashOpensLoginWithoutANameAndTheDashboardWithOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        launch(A_SplashScreen1.class, new Intent());
        // With no saved name the splash opens login and stores the current push token under
        // AppUtils.FCM_TOKEN.
        next(A_Login.class);
        SharedPreferences push = app.getSharedPreferences(AppUtils.SHARED_REF_NAME, Context.MODE_PRIVATE);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), push.getString(AppUtils.FCM_TOKEN, null));

        // commit writes synchronously, so the next splash sees the saved name.
        app.getSharedPreferences("ratemejava", Context.MODE_PRIVATE).edit().putString("name", "Asha").commit();
        launch(A_SplashScreen1.class, new Intent());
        next(A_Dashboard.class);
    }

    @Test
    public void aSplashLeftWithBackOrRecreatedOnRotationOpensNothing() throws Exception {
        // Back on the first splash and a recreation of the second must leave a single start, the
        // one from the recreated splash.
        launch(A_SplashScreen1.class, new Intent()).onBackPressed();
        Robolectric.buildActivity(A_SplashScreen1.class, new Intent()).setup().recreate();
        next(A_Login.class); // from the recreated splash alone
        // Waits half a second so that a start made later would still be recorded before the final
        // check.
        Thread.sleep(500);
        Host.settle(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loginSavesWhatWasTypedAndOpensTheDashboard() throws Exception {
        A_Login login = launch(A_Login.class, new Intent());
        ((EditText) login.findViewById(R.id.input_name)).setText("Asha");
        ((EditText) login.findViewById(R.id.input_emailid)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.input_phno)).setText("");
        // An empty phone number is accepted and saved as empty.
        login.findViewById(R.id.btn_submit).performClick();

        next(A_Dashboard.class);
        // Login finishes itself, so back from the dashboard does not return to it.
        assertTrue(login.isFinishing());
        SharedPreferences prefs = login.getSharedPreferences("ratemejava", Context.MODE_PRIVATE);
        assertEquals("Asha", prefs.getString("name", null));
        assertEquals("asha@example.com", prefs.getString("emailid", null));
        assertEquals("", prefs.getString("phno", null));
    }
}
