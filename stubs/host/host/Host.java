// The host's part in the stand-in setup: starts the quiz-server stand-in once with the shipped
// data and points AppUtils.BASE_URL at it (before AppUtils loads), and runs the main looper the way
// a device would while network answers and background work come in.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public class Host {
    private static QuizServer server;

    public static synchronized QuizServer serve() throws Exception {
        if (server == null) {
            server = new QuizServer(Integer.getInteger("quiz.port", 0), new File("stubs/quiz-data.json"));
            System.setProperty("quiz.base.url", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper, its clock moving on with the real one, until done holds, for at most ten seconds; says whether it held. */
    public static boolean settle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** The next activity the app starts, once it has started one, or null after ten seconds. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The texts that a view and the views in it show, one a line. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            out.append("[").append(((EditText) view).getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
