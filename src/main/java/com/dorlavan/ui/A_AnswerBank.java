/*
 * Reviews a finished test one question at a time. The caller passes the question list and the
 * user's answer letters as intent extras. getQuestion renders a question, its five options and its
 * explanation into a WebView through setQuestion, then rebuilds the radio row to mark the user's
 * choice and the correct option. Next and Previous move the shared index, and Next on the last
 * question closes the screen. alertMessage scores the answers after a confirmation dialog and
 * hands the counts to A_Result through callResultPage.
 */
package com.dorlavan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavan.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class A_AnswerBank extends Activity {
    LinearLayout llRadioGroup;
    LinearLayout llWebView;
    TextView tvCount;
    Button btnNext;
    Button btnPrevious;
    EditText etComment;
    /**
     * Each map is read by the keys question, option1 to option5, answer and explanation; onCreate
     * replaces this list with the one passed in the intent.
     */
    ArrayList<HashMap<String, String>> alQuestions = new ArrayList<>();
    int index = 0;
    int currentIndex = 0;
    String result,cid = "0";
    TextView tvQuestion,tvOption1,tvOption2,tvOption3,tvOption4;
    RadioGroup radioGroup;
    RadioButton rb1, rb2, rb3, rb4, rb5;
    /**
     * ans[i] is the user's letter a to e for question i, or "z" when unattempted; it must be at
     * least as long as alQuestions because both are indexed by the same position.
     */
    String[] ans;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this and the fullscreen flag
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_questionbank);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);

        // The caller must supply both alQuestions and YourAns, because getQuestion(0) at the end
        // of onCreate indexes both of them.
        alQuestions = (ArrayList)getIntent().getSerializableExtra("alQuestions");

        ans = getIntent().getStringArrayExtra("YourAns");
        llRadioGroup = (LinearLayout) findViewById(R.id.llRadioGroup);
        llWebView = (LinearLayout) findViewById(R.id.llWebView);
        tvCount = (TextView) findViewById(R.id.tvCount);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnPrevious = (Button) findViewById(R.id.btnPrevious);


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 3 questions: index goes 0 to 1, then 1 to 2, which shows the last question
                // and relabels the button Home; the next press makes index 3, so it steps back to
                // 2 and closes the screen.
                index = index + 1;
                if (index < alQuestions.size()) {
                    getQuestion(index);
                    if (index == alQuestions.size() - 1) {

                        btnNext.setText("Home");
                    }
                } else {
                    index = index - 1;
                    finish();
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stepping back onto the second-to-last question restores the Next label; stepping
                // below 0 clamps the index to 0 and only shows a toast.
                index = index - 1;
                if (index >= 0) {
                    if (index == alQuestions.size() - 2) {
                        btnNext.setText("Next");
                    }
                    getQuestion(index);
                } else {
                    if (index < 0) {
                        index = 0;
                    }
                    Toast.makeText(getApplicationContext(), "This is first question.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The list must hold at least one question, because the first one is shown immediately.
        getQuestion(index);
    }

    private void getQuestion(int pos) {
        currentIndex = pos;
        HashMap<String, String> hm = alQuestions.get(pos);
        // The counter uses index rather than pos; every caller passes index, so the two agree.
        tvCount.setText("Que : " + (index + 1) + "/" + alQuestions.size());

        setQuestion(hm);

        // A fresh radio row is inflated for each question so that colours and checks from the
        // previous question never carry over.
        View row = getLayoutInflater().inflate(R.layout.row_radiogroup, llRadioGroup, false);
        llRadioGroup.removeAllViews();
        llRadioGroup.addView(row);



        rb1 = (RadioButton) row.findViewById(R.id.rb1);
        rb2 = (RadioButton) row.findViewById(R.id.rb2);
        rb3 = (RadioButton) row.findViewById(R.id.rb3);
        rb4 = (RadioButton) row.findViewById(R.id.rb4);
        rb5 = (RadioButton) row.findViewById(R.id.rb5);
        radioGroup = (RadioGroup)row. findViewById(R.id.radioGroup1);
        radioGroup.clearCheck();
        // Mark the user's answer: green if correct, red if wrong
        if(ans[pos].equalsIgnoreCase("a") ){
            rb1.setChecked(true);
            // The comparison ignores case, so a stored answer of "A" still matches a chosen "a".
            if(ans[pos].equalsIgnoreCase(hm.get("answer").toString())){
                rb1.setBackgroundColor(Color.GREEN);
            }
            else {
               rb1.setBackgroundColor(Color.RED);
            }
        }else if(ans[pos].equalsIgnoreCase("b")){
            rb2.setChecked(true);
            if(ans[pos].equalsIgnoreCase(hm.get("answer").toString())){
                rb2.setBackgroundColor(Color.GREEN);
            }
            else {
                rb2.setBackgroundColor(Color.RED);
            }
        }else if(ans[pos].equalsIgnoreCase("c")){
            rb3.setChecked(true);
            if(ans[pos].equalsIgnoreCase(hm.get("answer").toString())){
                rb3.setBackgroundColor(Color.GREEN);
            }
            else {
                rb3.setBackgroundColor(Color.RED);
            }
        }else if(ans[pos].equalsIgnoreCase("d")){
            rb4.setChecked(true);
            if(ans[pos].equalsIgnoreCase(hm.get("answer").toString())){
                rb4.setBackgroundColor(Color.GREEN);
            }
            else {
                rb4.setBackgroundColor(Color.RED);
            }
        }else if(ans[pos].equalsIgnoreCase("e")){
            rb5.setChecked(true);
            if(ans[pos].equalsIgnoreCase(hm.get("answer").toString())){
                rb5.setBackgroundColor(Color.GREEN);
            }
            else {
                rb5.setBackgroundColor(Color.RED);
            }
        }else {
        // Any letter other than a to e, including the unattempted "z", leaves every option
        // unchecked.
        rb1.setChecked(false);
        rb2.setChecked(false);
        rb3.setChecked(false);
        rb4.setChecked(false);
        rb5.setChecked(false);}


        // Always highlight the correct answer
        if(hm.get("answer").toString().equalsIgnoreCase("a")){
            // This runs after the user's mark, so a wrong choice stays red while the correct
            // option turns green; a right choice is simply painted green twice.
            rb1.setBackgroundColor(Color.GREEN);
        }else if(hm.get("answer").toString().equalsIgnoreCase("b")){
            rb2.setBackgroundColor(Color.GREEN);
        }else if(hm.get("answer").toString().equalsIgnoreCase("c")){
            rb3.setBackgroundColor(Color.GREEN);
        }else if(hm.get("answer").toString().equalsIgnoreCase("d")){
            rb4.setBackgroundColor(Color.GREEN);
        }else if(hm.get("answer").toString().equalsIgnoreCase("e")){
            rb5.setBackgroundColor(Color.GREEN);
        }


    }


    /**
     * Nothing is scored if the user picks No; Yes counts the answers and opens the result screen.
     */
    public void alertMessage() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                    case DialogInterface.BUTTON_POSITIVE:

                        int correct = 0;
                        int incorrect = 0;
                        int unattems = 0;
                        int _size = alQuestions.size();
                        for (int i = 0; i < alQuestions.size(); i++) {
                            HashMap<String, String> hm = alQuestions.get(i);
                            // "z" marks an unattempted question and is never compared with the
                            // answer.
                            if (!ans[i].equalsIgnoreCase("z")) {
                                if (hm.get("answer").toString().equalsIgnoreCase(ans[i])) {
                                    correct++;
                                } else {
                                    incorrect++;
                                }

                            } else {
                                unattems++;
                            }
                        }
                        // Each wrong answer costs a quarter mark: 6 correct and 2 incorrect out of
                        // 10 give 6 - 0.5 = 5.5, with 8 attempted and 2 unattempted.
                        float incorrectmarks = (float) (incorrect * .25);
                        float totalmarks = correct - incorrectmarks;

                        // The number attempted is derived as correct plus incorrect, so
                        // unattempted questions are counted only in the total.
                        callResultPage("" + _size, "" + (correct + incorrect), "" + correct, "" + incorrect, totalmarks);
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(A_AnswerBank.this);
        builder.setMessage("Do you want to submit data?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }


    /**
     * Builds one HTML page with the question, where carriage returns become &nbsp; and newlines
     * become <br>, followed by the five options and the explanation inserted as raw HTML.
     */
    private void setQuestion(HashMap<String, String> hm) {
        View web = getLayoutInflater().inflate(R.layout.row_webview, llWebView, false);
        llWebView.removeAllViews();
        llWebView.addView(web);
        WebView webView1 = (WebView) web.findViewById(R.id.webView1);

        webView1.getSettings().setJavaScriptEnabled(true);

        String webData = hm.get("question").toString().replace("\r", "&nbsp;").replace("\n", "<br>");
        webData = webData + "<b>Your Options</b><br>" + hm.get("option1").toString() + "<br>" + hm.get("option2").toString() + "<br>" + hm.get("option3").toString() + "<br>" + hm.get("option4").toString() + "<br>" + hm.get("option5").toString() + "<br><b>Explanation</b><br>" + hm.get("explanation").toString();
        webData = "<html><body>" + webData + "</body></html>";

        // The page goes as data: text, so its %, #, \ and ? are escaped, the options' and explanation's too
        webView1.loadData(webData.replace("%", "%25").replace("#", "%23").replace("\\", "%5c").replace("?", "%3f"), "text/html", "UTF-8");
        webView1.getSettings().setBuiltInZoomControls(true);

    }


    /**
     * All counts travel as strings, with totalMarks turned into text by concatenation, and the
     * question list is passed along unchanged.
     */
    private void callResultPage(String totalQues, String attempt, String correct, String incorrect, float totalMarks) {
        Intent intent = new Intent(getApplicationContext(), A_Result.class);
        intent.putExtra("totalQues", totalQues);
        intent.putExtra("attempt", attempt);
        intent.putExtra("correct", correct);
        intent.putExtra("incorrect", incorrect);
        intent.putExtra("totalMarks", totalMarks + "");
        intent.putExtra("alQuestions", alQuestions);
        startActivity(intent);
    }


}
