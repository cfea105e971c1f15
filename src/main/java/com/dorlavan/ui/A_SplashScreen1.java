/*
 * Full-screen splash screen that waits about two seconds on a background thread, then opens login
 * or the dashboard depending on whether a name has been saved. Meanwhile, on the main thread, it
 * subscribes to a messaging topic named after the package. It caches the token under
 * AppUtils.FCM_TOKEN the first time it is available with a network connection; once the token is
 * stored, later launches skip this step.
 */
package com.dorlavan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorlavan.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class A_SplashScreen1 extends Activity {

    SharedPreferences sharedpreferences;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // for removing action bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setting full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash);

        sharedpreferences = getSharedPreferences(AppUtils.SHARED_REF_NAME, Context.MODE_PRIVATE);

        /****** Create Thread that will sleep for about 2 seconds *************/
        Thread background = new Thread() {
            public void run() {

                try {
                    // Thread will sleep for about 2 seconds
                    int wait = 0;

                    // wait runs from 0 to 2000 in steps of 100, giving 21 sleeps of 100 ms.
                    while (wait <= 2000) {
                        sleep(100);

                        wait += 100;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // After the wait redirect to another intent

                    String uname = getSharedPreferences("ratemejava", Context.MODE_PRIVATE).getString("name", "nodata");

                    // Without this check, leaving or rotating during the wait would still open the
                    // next screen from an instance that is already finishing.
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

        // Check FCM_TOKEN availability
        String api_key = sharedpreferences.getString(AppUtils.FCM_TOKEN, null);
        // A stored token skips the whole block, so the subscription and token lookup happen only
        // until one token has been saved.
        if (api_key == null) {

            // Check Internet connection
            if (InternetConnectionStatus.isNetworkAvailable(this)) {

                try {

                    FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
                    token = FirebaseInstanceId.getInstance().getToken();

                    // Check Token
                    if (token != null) {
                        // To save data
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(AppUtils.FCM_TOKEN, token);
                        editor.commit();
                    }

                } catch (Exception e) {
                    // Any failure is shown as a toast of its message and does not stop the splash
                    // timer.
                    Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }


            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        }
    }
}
