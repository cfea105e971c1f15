// The host: starts the quiz-server stand-in, then the manifest's launcher activity under
// Robolectric, and prints what each screen shows as the app moves on to the next one. With
// -Dquiz.name=NAME it types NAME on the login screen and submits it. With -Dquiz.push=CID it starts
// from a push message instead, as Firebase would: it hands a MESSAGING_EVENT intent for the daily test
// CID to the manifest's messaging service, prints the notification and opens it. See the README.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.widget.EditText;

import com.dorlavan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.serve();
        Application app = RuntimeEnvironment.getApplication();
        String push = System.getProperty("quiz.push");
        Intent intent = push != null ? push(app, push) : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = System.getProperty("quiz.name");
        for (int screens = 0; intent != null && screens < 4; screens++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = Host.nextStarted();
            System.out.println("== " + type.getSimpleName() + " ==\n" + Host.screen(activity.getWindow().getDecorView()));
            if (next == null && name != null && activity.findViewById(R.id.input_name) != null) {
                ((EditText) activity.findViewById(R.id.input_name)).setText(name);
                activity.findViewById(R.id.btn_submit).performClick();
                next = shadowOf(app).getNextStartedActivity();
            }
            intent = next;
        }
    }

    /** Delivers a push message for the daily test cid, prints its notification and gives the intent that the notification opens. */
    private static Intent push(Application app, String cid) throws Exception {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("title", "Daily test").putExtra("n_type", "test").putExtra("cid", cid)
                .putExtra("img_url", Host.serve().baseUrl() + "notification.png").putExtra("message", "Today's test is ready");
        String service = app.getPackageManager().resolveService(message, 0).serviceInfo.name;
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), message).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        if (!Host.settle(() -> !shadowOf(manager).getAllNotifications().isEmpty())) {
            return null;
        }
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        System.out.println("== notification ==\n" + shadowOf(notification).getContentTitle() + "\n" + shadowOf(notification).getContentText() + "\n");
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
