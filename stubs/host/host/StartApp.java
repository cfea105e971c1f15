// The host: starts the quiz-server stand-in, then the manifest's launcher activity under
// Robolectric, and prints what each screen shows as the app moves on to the next one. With
// -Dquiz.name=NAME it types NAME on the login screen and submits it. See the README to run it.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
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
}
