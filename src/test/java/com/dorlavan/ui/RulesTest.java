/*
 * Checks the rules of the test and result screens, using intents built by hand rather than by
 * taking a test. It covers the result comment for a marks total, the details prompt's checks and
 * its cancel, and where leaving a test goes depending on where it was opened from. It also checks
 * that the test timer resumes. result builds a result intent with fixed counts and only the marks
 * varied, and test builds a question bank intent with only the source varied.
 */
package com.dorlavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavan.R;

import host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

/** The rules the test and result screens rest on. */
public class RulesTest extends AppTest {

    @Test
    public void resultCommentFollowsTheMarks() {
        // Each pair is a marks total and the comment it must produce; for example, 8.5 gives
        // Excellent while 8.75 gives Master.
        String[][] cases = {
                {"5", "Try again."},
                {"6.5", "You are good in C Language."},
                {"8.5", "You are Excellent in C Language."},
                {"8.75", "You are Master in C Language."}};
        for (String[] c : cases) {
            A_Result result = launch(A_Result.class, result(c[0]));
            // The marks total is the failure message, so a failing case names its input.
            assertEquals(c[0], c[1], ((TextView) result.findViewById(R.id.tvComment)).getText().toString());
        }
    }

    @Test
    public void promptStaysOpenOnAFieldOfTwoCharactersOrFewerAndCancelEndsTheLoading() throws Exception {
        // In each case one field has two characters or fewer, and the expected toast names that
        // field. The other two fields are valid.
        String[][] cases = {
                {"Al", "5550199", "al@example.com", "Please enter valid Name"},
                {"Alan", "55", "al@example.com", "Please enter valid PhoneNumber"},
                {"Alan", "5550199", "a@", "Please enter valid EmailAddress"}};
        for (String[] c : cases) {
            A_Result result = launch(A_Result.class, result("1"));
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) prompt.findViewById(R.id.etName)).setText(c[0]);
            ((EditText) prompt.findViewById(R.id.etPhoneNumber)).setText(c[1]);
            ((EditText) prompt.findViewById(R.id.etEmailAddress)).setText(c[2]);
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(Host.settle(() -> c[3].equals(ShadowToast.getTextOfLatestToast())));
            assertTrue("the prompt stays for the detail to be corrected", prompt.isShowing());
            // Nothing is saved or submitted while a field is rejected.
            assertNull(result.getSharedPreferences("ratemejava", Context.MODE_PRIVATE).getString("name", null));
            assertTrue(result.alResult.isEmpty());

            // Cancelling must close the progress dialog and leave the rank empty.
            prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Lets pending work run before the dialog is checked.
            Host.settle(() -> true);
            assertFalse(result.progressDialog.isShowing());
            assertEquals("", ((TextView) result.findViewById(R.id.tvRank)).getText().toString());
        }
    }

    @Test
    public void homeAsksThenLeavesAPushedTestForTheSplashAndOtherTestsBack() throws Exception {
        // For a test opened from a notification, confirming the leave starts the splash screen and
        // finishes the test.
        A_QuestionBank pushed = launch(A_QuestionBank.class, test("notification"));
        leave(pushed);
        next(A_SplashScreen1.class);
        assertTrue(pushed.isFinishing());

        A_QuestionBank fromList = launch(A_QuestionBank.class, test("dash"));
        // When the test was opened from the list, home first asks, and declining keeps the test
        // open.
        shadowOf(fromList).clickMenuItem(android.R.id.home);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to Exist this Test?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(() -> true);
        assertFalse(fromList.isFinishing());

        // Confirming then only finishes the test and starts no other screen.
        leave(fromList);
        assertTrue(fromList.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theTestTimeGoesOnOnceTheAppComesBack() throws Exception {
        // The controller is kept so the activity can be paused and resumed.
        ActivityController<A_QuestionBank> controller = Robolectric.buildActivity(A_QuestionBank.class, test("dash")).setup();
        TextView timer = controller.get().findViewById(R.id.tv_timmer);
        assertTrue(Host.settle(() -> timer.getText().toString().startsWith("Test Time: ")));
        // The timer starts from zero.
        assertEquals("Test Time: 00:00:00", timer.getText().toString());
        // After a pause and resume, three seconds of idle main looper must move the timer three
        // seconds on, so resume must restart the ticking.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Test Time: 00:00:03", timer.getText().toString());
    }

    /**
     * Taps home and confirms, then runs the queued main-thread work so the finish and any start
     * take effect.
     */
    private static void leave(A_QuestionBank test) {
        shadowOf(test).clickMenuItem(android.R.id.home);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(test.getMainLooper()).idle();
    }

    private static Intent test(String from) {
        // Test intent for cid 1,2,3 with the given source as "from". "notification" and "dash"
        // lead to different places on leaving.
        return new Intent().putExtra("cid", "1,2,3").putExtra("title", "Java - Model Test 1")
                .putExtra("from", from).putExtra("testtype", "model");
    }

    private static Intent result(String totalMarks) {
        // Fixed counts of 10 questions with 5 right and 5 wrong, plus empty question and answer
        // lists. Only totalMarks varies.
        return new Intent().putExtra("totalQues", "10").putExtra("attempt", "10").putExtra("correct", "5")
                .putExtra("incorrect", "5").putExtra("totalMarks", totalMarks).putExtra("time_taken", "00:01:00")
                .putExtra("alQuestions", new ArrayList<HashMap<String, String>>()).putExtra("YourAns", new String[0])
                .putExtra("title", "Rules").putExtra("testtype", "model");
    }
}
