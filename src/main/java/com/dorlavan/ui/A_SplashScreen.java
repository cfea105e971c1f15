/*
 * Splash screen that subscribes to a messaging topic named after the package and shows the current
 * token in a toast. A background thread then waits about three seconds and opens login if no name
 * has been saved, or the dashboard otherwise.
 */
package com.dorlavan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.dorlavan.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class A_SplashScreen extends Activity {

    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        sharedpreferences = getSharedPreferences(AppUtils.SHARED_REF_NAME, Context.MODE_PRIVATE);

        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
        String token = FirebaseInstanceId.getInstance().getToken();
        // getToken can return null before a token exists; string concatenation then shows "null".
        Toast.makeText(this, "" + token, Toast.LENGTH_SHORT).show();

        /****** Create Thread that will sleep for about 3 seconds *************/
        Thread background = new Thread() {
            public void run() {

                try {
                    // Thread will sleep for about 3 seconds
                    int wait = 0;

                    // wait takes the values 0 to 3000 in steps of 100, so there are 31 sleeps,
                    // about 3.1 seconds.
                    while (wait <= 3000) {
                        sleep(100);

                        wait += 100;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // After the wait redirect to another intent

                    String uname = getSharedPreferences("ratemejava", Context.MODE_PRIVATE).getString("name", "nodata");

                    if (isFinishing() || isChangingConfigurations()) {
                        // Left with back, or recreated on rotation, during the wait: the screen that is left opens nothing
                    } else if (uname.equalsIgnoreCase("nodata")) {
                        Intent i = new Intent(getApplicationContext(), A_Login.class);
                        startActivity(i);
                        finish();

                    } else {
                        Intent i = new Intent(getApplicationContext(), A_Dashboard.class);
                        startActivity(i);
                        finish();
                    }
                }
            }
        };

        // start thread
        background.start();

    }

}
