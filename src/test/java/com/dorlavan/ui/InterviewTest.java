/*
 * Walks the interview questions. The category list loads two rows and the second is tapped, then
 * the question screen is launched from the intent that tap sent. The test then checks the counter
 * and question text while stepping forward to the last question and back.
 */
package com.dorlavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavan.R;

import host.Host;

import org.junit.Test;

public class InterviewTest extends AppTest {

    @Test
    public void aCategoryOpensItsQuestionsThatStepWithNextAndPrevious() throws Exception {
        A_InterviewQuestionsCategory categories = launch(A_InterviewQuestionsCategory.class, new Intent());
        LinearLayout rows = categories.findViewById(R.id.llOptions);
        // The rows come from the server, so the test waits for both before reading them.
        assertTrue(Host.settle(() -> rows.getChildCount() == 2));
        TextView collections = rows.getChildAt(1).findViewById(R.id.tvCategory);
        assertEquals("Collections", collections.getText().toString());
        // Waits until the row is actually on screen, so the tap reaches a laid-out row.
        assertTrue(Host.settle(() -> onScreen(collections)));
        collections.performClick();

        A_InterviewQuestions questions = launch(A_InterviewQuestions.class, next(A_InterviewQuestions.class));
        TextView count = questions.findViewById(R.id.tvCount);
        assertTrue(Host.settle(() -> count.getText().toString().equals("Que : 1/2")));
        assertEquals("1* How does a HashMap find a key?", question(questions));
        assertTrue(Host.settle(() -> onScreen(questions.findViewById(R.id.webView1))));
        // Two clicks on a two-question set: the second one leaves question 2 shown rather than
        // going past the last question.
        questions.findViewById(R.id.btnNext).performClick();
        questions.findViewById(R.id.btnNext).performClick();
        assertEquals("2* When is a LinkedList better than an ArrayList?", question(questions));
        // One step back from question 2 returns the counter to 1/2.
        questions.findViewById(R.id.btnPrevious).performClick();
        assertEquals("Que : 1/2", count.getText().toString());
    }

    /**
     * The question is read from webView1 as a TextView, so the layout must hold a TextView with
     * that id.
     */
    private static String question(A_InterviewQuestions questions) {
        return ((TextView) questions.findViewById(R.id.webView1)).getText().toString();
    }
}
