/*
 * Follows the quiz end to end: the dashboard's three lists, a group's test list, a test taken with
 * a fixed sequence of answers, the result screen and its details prompt, the answer review, and
 * one test's ranking list. The helpers chain so that each builds on the last. openJavaGroup taps
 * the first group, and openFirstTest launches that group's list and taps its first test. takeTest
 * answers that test and returns the intent for the result screen. Counts such as two groups, two
 * tests and three questions come from the server's data.
 */
package com.dorlavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorlavan.R;

import host.Host;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Dashboard, a group's tests, a test taken and its result, the answers, and the toppers. */
public class QuizFlowTest extends AppTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    public void dashboardShowsGroupsToppersAndCategoriesAndAGroupOpensItsTests() throws Exception {
        A_Dashboard dashboard = launch(A_Dashboard.class, new Intent());
        LinearLayout groups = dashboard.findViewById(R.id.llOptions);
        RecyclerView categories = dashboard.findViewById(R.id.rvCategories);
        // Waits for both the group rows and at least one category card, since the dashboard
        // requests finish independently.
        assertTrue(Host.settle(() -> groups.getChildCount() == 2 && categories.getChildCount() > 0));
        // Waiting until no layout is pending lets the visibility check below see the final
        // positions.
        assertTrue(Host.settle(() -> !dashboard.getWindow().getDecorView().isLayoutRequested()));
        assertTrue("the groups stay on screen once the lists below them are laid out", onScreen(groups.getChildAt(0)));
        String screen = screen(dashboard);
        // Groups appear in server order, one per line of the rendered text.
        assertTrue(screen, screen.contains("Java\nC\n"));
        // The top-ten card shows rank 1 for the first ranker, with their marks and test name.
        assertTrue(screen, screen.contains("Meera\nRank : 1\nMarks : 3\nTest : C - Model Test 1\n"));
        assertTrue(screen, screen.contains("Java - Model Test 1\nAttendies : "));
        assertTrue(screen, screen.contains("Top Marks : 2.75"));

        Intent group = openJavaGroup(dashboard);
        assertEquals("Java", group.getStringExtra("cname"));
        assertEquals("model", group.getStringExtra("testtype"));
    }

    @Test
    public void aGroupListsItsTestsAndATapOpensTheTest() throws Exception {
        // The first test of the first group must carry its cid list, its title and the model test
        // type.
        Intent test = openFirstTest(openJavaGroup(launch(A_Dashboard.class, new Intent())));
        assertEquals("1,2,3", test.getStringExtra("cid"));
        assertEquals("Java - Model Test 1", test.getStringExtra("title"));
        assertEquals("model", test.getStringExtra("testtype"));
    }

    @Test
    public void theOtherModelTestListClosesItsDialogWhenTheRequestFails() throws Exception {
        // The subject URL names a file the server lacks, so the request fails, and pd1 must still
        // be closed.
        A_ModelPapers papers = launch(A_ModelPapers.class, new Intent().putExtra("subject-url", "Groups/none.json"));
        assertTrue(Host.settle(() -> !papers.pd1.isShowing()));
    }

    @Test
    public void takingATestScoresOneRightOneWrongOneUnanswered() throws Exception {
        // takeTest answers two of three questions, one right and one wrong. The expected total for
        // that is 0.75.
        Intent result = takeTest();
        assertEquals("3", result.getStringExtra("totalQues"));
        assertEquals("2", result.getStringExtra("attempt"));
        assertEquals("1", result.getStringExtra("correct"));
        assertEquals("1", result.getStringExtra("incorrect"));
        assertEquals("0.75", result.getStringExtra("totalMarks"));
        assertEquals("Java - Model Test 1", result.getStringExtra("title"));
        assertEquals("model", result.getStringExtra("testtype"));
    }

    @Test
    public void resultSavesAndSubmitsThePromptsDetailsAndShowsTheRank() throws Exception {
        // A total of 0.75 gets the lowest comment, and the details prompt opens together with the
        // result screen.
        A_Result result = launch(A_Result.class, takeTest());
        assertEquals("Try again.", ((TextView) result.findViewById(R.id.tvComment)).getText().toString());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.etName)).setText("Kiran");
        ((EditText) prompt.findViewById(R.id.etPhoneNumber)).setText("5550199");
        ((EditText) prompt.findViewById(R.id.etEmailAddress)).setText("kiran@example.com");
        // Every field is longer than two characters, so the positive button saves and submits.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView rank = result.findViewById(R.id.tvRank);
        // Asha (2.75) and Ravi (1.5) did better in this test
        assertTrue(Host.settle(() -> rank.getText().toString().equals("3")));
        // The typed name is kept in the ratemejava preferences, and the first result row holds
        // what was submitted.
        assertEquals("Kiran", result.getSharedPreferences("ratemejava", Context.MODE_PRIVATE).getString("name", null));
        assertEquals("Kiran", result.alResult.get(0).get("name"));
        assertEquals("kiran@example.com", result.alResult.get(0).get("emailID"));
    }

    @Test
    public void answersMarkAWrongAnswerRedAndTheRightOneGreen() throws Exception {
        A_Result result = launch(A_Result.class, takeTest());
        // The answers screen is launched from the intent the button sent.
        result.findViewById(R.id.btnAnswers).performClick();
        A_AnswerBank answers = launch(A_AnswerBank.class, next(A_AnswerBank.class));
        // Question 1 was finally answered with option 2, which is shown green.
        assertEquals(Color.GREEN, background(answers, R.id.rb2));

        answers.findViewById(R.id.btnNext).performClick();
        // Question 2 was answered with option 3, shown red, while option 1 is shown green.
        assertEquals(Color.RED, background(answers, R.id.rb3));
        assertEquals(Color.GREEN, background(answers, R.id.rb1));
    }

    @Test
    public void aCategoryRowOpensThatTestsToppersBestFirst() throws Exception {
        A_Dashboard dashboard = launch(A_Dashboard.class, new Intent());
        RecyclerView categories = dashboard.findViewById(R.id.rvCategories);
        assertTrue(Host.settle(() -> categories.getChildCount() > 0));
        // The click goes to the card view cv of the first category row.
        categories.getChildAt(0).findViewById(R.id.cv).performClick();
        Intent toppers = next(A_TopRakersByCategory.class);
        assertEquals("Java - Model Test 1", toppers.getStringExtra("category"));

        A_TopRakersByCategory screen = launch(A_TopRakersByCategory.class, toppers);
        RecyclerView rows = screen.findViewById(R.id.rvToppers);
        // At least two ranking rows are needed to compare their order.
        assertTrue(Host.settle(() -> rows.getChildCount() >= 2));
        String text = screen(screen);
        // Rank 1 must appear before rank 2 in the rendered text, and the ranker from the other
        // test must not appear at all.
        assertTrue(text, text.indexOf("Asha\nRank : 1\nMarks : 2.75") < text.indexOf("Ravi\nRank : 2\nMarks : 1.5"));
        assertTrue(text, !text.contains("Meera"));
    }

    /**
     * Waits for the first group row, taps it and returns the intent for the model paper list.
     */
    private static Intent openJavaGroup(A_Dashboard dashboard) throws InterruptedException {
        LinearLayout groups = dashboard.findViewById(R.id.llOptions);
        assertTrue(Host.settle(() -> groups.getChildCount() > 0));
        groups.getChildAt(0).findViewById(R.id.tvCategory).performClick();
        return next(Activity_ModelPapersListV1.class);
    }

    private static Intent openFirstTest(Intent group) throws InterruptedException {
        Activity_ModelPapersListV1 tests = launch(Activity_ModelPapersListV1.class, group);
        ListView list = tests.findViewById(R.id.list_item);
        // Waits until the first row is on screen before checking and clicking it.
        assertTrue(Host.settle(() -> list.getChildCount() > 0 && onScreen(list.getChildAt(0))));
        // The adapter's row for position 0 joins the test number and name.
        assertEquals("1. Model Test 1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvCategory)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        // performItemClick fires the list's item click listener for position 0, as a tap would.
        shadowOf(list).performItemClick(0);
        return next(A_QuestionBank.class);
    }

    /** Answers question 1 wrong, then right, question 2 wrong, leaves 3 and finishes. */
    private static Intent takeTest() throws InterruptedException {
        // Builds the whole path from the dashboard, so the question bank gets the intent a real
        // tap sends.
        A_QuestionBank test = launch(A_QuestionBank.class, openFirstTest(openJavaGroup(launch(A_Dashboard.class, new Intent()))));
        TextView count = test.findViewById(R.id.tvCount);
        assertTrue(Host.settle(() -> count.getText().toString().equals("Que : 1/3")));
        assertTrue(Host.settle(() -> onScreen(test.findViewById(R.id.rb1))));
        // Question 1 gets option 1 now and option 2 after coming back from question 2. Coming back
        // must also show that the earlier choice was kept.
        test.findViewById(R.id.rb1).performClick();
        test.findViewById(R.id.btnNext).performClick();
        // Question 2 gets option 3, which must still be checked when returning to it.
        test.findViewById(R.id.rb3).performClick();
        test.findViewById(R.id.btnPrevious).performClick();
        assertTrue(((RadioButton) test.findViewById(R.id.rb1)).isChecked());
        test.findViewById(R.id.rb2).performClick();
        test.findViewById(R.id.btnNext).performClick();
        assertTrue(((RadioButton) test.findViewById(R.id.rb3)).isChecked());
        // Question 3 is left unanswered, and Next on the last question finishes the test and
        // starts the result screen.
        test.findViewById(R.id.btnNext).performClick();
        assertEquals("Que : 3/3", count.getText().toString());
        test.findViewById(R.id.btnNext).performClick();
        return next(A_Result.class);
    }

    private static int background(A_AnswerBank answers, int id) {
        // The backgrounds are plain colour drawables, so the cast and getColor give the colour
        // that was set.
        return ((ColorDrawable) answers.findViewById(id).getBackground()).getColor();
    }
}
