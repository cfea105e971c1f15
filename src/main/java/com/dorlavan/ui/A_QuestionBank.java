/*
 * Runs a timed multiple-choice test. Questions for the category id in the "cid" extra are fetched
 * by a Volley POST, parsed into alQuestions, and shown one at a time in a WebView with a radio
 * group below it. ans holds one entry per question, starting as "z" and overwritten with the label
 * of the checked button, while index tracks the question on screen as Next and Previous move. Once
 * the first response arrives, a countdown timer starts, and each tick records elapsed time in
 * time_taken. Moving past the last question scores ans against each question's "answer" and hands
 * the counts, marks, questions, answers and time to A_Result.
 */
package com.dorlavan.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorlavan.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A_QuestionBank extends AppCompatActivity {
    ProgressDialog pd1;
    /**
     * index is the question on screen and is moved by the Next and Previous buttons; getQuestion
     * copies the shown position into currentIndex.
     */
    int index = 0, currentIndex = 0;;
    LinearLayout llRadioGroup, llWebView;
    String cid = "0", title;
    RadioButton rb1, rb2, rb3, rb4, rb5;
    TextView tvQuestion, tvOption1, tvOption2, tvOption3, tvOption4, tvCount;
    EditText etComment;
    Button btnNext, btnPrevious;
    RadioGroup radioGroup;
    String result;
    /**
     * Created in parseServerJsonData with exactly one slot per question, so it stays null until a
     * non-empty response has been parsed.
     */
    String ans[];

    /**
     * Three hours in milliseconds (10,800,000), the full length of the test; elapsed time is
     * measured against it.
     */
    private final long startTime = 3 * 60 * 60 * 1000;
    private final long interval = 1000;
    TextView tv_timmer ,tv_text;
    QuizCountDownTimer countDownTimer;
    /**
     * Remaining milliseconds at the last tick. It stays 0 until the first tick, which is how
     * onResume tells whether a timer had been running.
     */
    long timeLeft;
    /**
     * Each map holds the keys question, option1 to option5, answer and explanation, filled in by
     * parseServerJsonData.
     */
    ArrayList<HashMap<String, String>> alQuestions = new ArrayList<HashMap<String, String>>();
    /**
     * Elapsed time as hh:mm:ss, rewritten on every tick and sent to the result screen.
     */
    String time_taken = "" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_questionbank);


        tv_timmer = (TextView) findViewById(R.id.tv_timmer);
        tv_text = (TextView) findViewById(R.id.tv_text);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "font/roboto_light.ttf");
        tv_timmer.setTypeface(custom_font);
        tv_text.setTypeface(custom_font);
        tv_text.setText(getIntent().getExtras().getString("title"));
        // The timer is only created here; the success listener in getQuestions starts it once
        // questions have arrived.
        countDownTimer = new QuizCountDownTimer(startTime, interval);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);

        cid = getIntent().getStringExtra("cid");
        title = getIntent().getStringExtra("title");

        llRadioGroup = (LinearLayout) findViewById(R.id.llRadioGroup);
        llWebView = (LinearLayout) findViewById(R.id.llWebView);
        tvCount = (TextView) findViewById(R.id.tvCount);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnPrevious = (Button) findViewById(R.id.btnPrevious);

        // Fetching is asynchronous, so the button listeners below are attached before any question
        // exists.
        getQuestions();

        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trace with 3 questions: clicks move index from 0 to 1 to 2. Reaching 2 (size -
                // 1) swaps in the done icon. The next click raises index to 3, which is undone
                // before result() scores the test.
                index = index + 1;
                if (index < alQuestions.size()){
                    getQuestion(index);
                    if (index == alQuestions.size()-1){
                        btnNext.setBackgroundResource(R.drawable.ic_done);
                    }
                }
                else{
                    // Past the last question: finish the test
                    index = index - 1;
                    result();
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                index = index - 1;
                if (index>=0) {
                    // The next icon comes back only when stepping from the last question to the
                    // one before it, e.g. from index 2 to 1 with 3 questions.
                    if (index == alQuestions.size() - 2 ) {
                        btnNext.setBackgroundResource(R.mipmap.ic_next);
                    }
                    getQuestion(index);
                }
                else{
                    // Pins index at 0, so repeated presses on the first question keep it there
                    // instead of drifting negative.
                    if (index<0) index = 0;
                    Toast.makeText(getApplicationContext(), "This is first question.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Shows question pos by rendering its text and options, rebuilding the radio row and restoring
     * any earlier choice from ans[pos]. The listener captures pos, so a check always writes to the
     * slot of the question it was built for.
     */
    private void getQuestion(final int pos) {
        currentIndex = pos;
        HashMap<String, String> hm = alQuestions.get(pos);
        // The counter is 1-based and built from index; every caller passes index as pos, so the
        // two agree.
        tvCount.setText("Que : " + (index + 1) + "/" + alQuestions.size());

        setQuestion(hm);

        // A fresh row is inflated each time, so the checked state and listener of the previous
        // question do not carry over.
        final View row = getLayoutInflater().inflate(R.layout.row_radiogroup, llRadioGroup, false);
        llRadioGroup.removeAllViews();
        llRadioGroup.addView(row);


            rb1 = (RadioButton) row.findViewById(R.id.rb1);
            rb2 = (RadioButton) row.findViewById(R.id.rb2);
            rb3 = (RadioButton) row.findViewById(R.id.rb3);
            rb4 = (RadioButton) row.findViewById(R.id.rb4);
            rb5 = (RadioButton) row.findViewById(R.id.rb5);
            // Only four choices are offered; the fifth button is hidden even though option5 is
            // parsed.
            rb5.setVisibility(View.GONE);

            radioGroup = (RadioGroup) row.findViewById(R.id.radioGroup1);
            // clearCheck runs before the listener is attached, so it does not overwrite ans[pos].
            radioGroup.clearCheck();

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    if (null != rb && checkedId > -1) {
                        // The button's label is stored as the chosen answer
                        ans[pos] = rb.getText().toString();
                    }
                }
            });

        // Restoring a check fires the listener, which writes the same label back into ans[pos].
        // Any stored value other than a to e, such as the initial "z", leaves every button
        // unchecked.
        if (ans[pos].equalsIgnoreCase("a")){
            rb1.setChecked(true);
        }
        else if (ans[pos].equalsIgnoreCase("b")){
            rb2.setChecked(true);
        }
        else if (ans[pos].equalsIgnoreCase("c")){
            rb3.setChecked(true);
        }
        else if (ans[pos].equalsIgnoreCase("d")){
            rb4.setChecked(true);
        }
        else if (ans[pos].equalsIgnoreCase("e")){
            rb5.setChecked(true);
        }
        else{
            rb1.setChecked(false);
            rb2.setChecked(false);
            rb3.setChecked(false);
            rb4.setChecked(false);
            rb5.setChecked(false);
        }
    }

    /**
     * Sorts every question into correct, incorrect or unanswered by comparing ans with its
     * "answer", ignoring case. Example: 10 questions with 6 right, 2 wrong and 2 left as "z"
     * deduct 2 × 0.25 = 0.5, giving totalmarks 5.5 and 8 attempted.
     */
    public void result(){
        int correct = 0, incorrect = 0, unattems = 0, _size;
        _size = alQuestions.size();

        for (int i=0; i<alQuestions.size(); i++) {
            HashMap<String, String> hm = alQuestions.get(i);
            // "z" marks an unanswered question
            if (!ans[i].equalsIgnoreCase("z")) {
                if (hm.get("answer").toString().equalsIgnoreCase(ans[i])){
                    correct++;
                } else {
                    incorrect++;
                }
            } else {
                unattems++;
            }
        }

        // Each wrong answer costs a quarter mark
        float incorrectmarks = (float) (incorrect * .25);
        float totalmarks = correct - incorrectmarks;

        // Counts are passed as strings. The attempted count is correct plus incorrect, so
        // unanswered questions are left out.
        callResultPage(""+_size, ""+(correct+incorrect), ""+correct, ""+incorrect, totalmarks);
    }

    /**
     * Asks for confirmation. Only Yes starts submitFeedbackData; No matches no case in the switch
     * and just closes the dialog.
     */
    public void alertMessage(){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        new submitFeedbackData().execute();
                        break;
                }
            }
        };

        new AlertDialog.Builder(this).setMessage("Do you want to submit data?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }


    /**
     * Replaces the WebView on each call and builds a small HTML page. Carriage returns in the
     * question become &nbsp; and newlines become <br>, and the first four options follow one per
     * line.
     */
    private void setQuestion(HashMap<String, String> hm) {
        View web = getLayoutInflater().inflate(R.layout.row_webview, llWebView, false);
        llWebView.removeAllViews();
        llWebView.addView(web);
        WebView webView1 = (WebView) web.findViewById(R.id.webView1);
        webView1.getSettings().setJavaScriptEnabled(true);
        String webData = hm.get("question").toString().replace("\r","&nbsp;").replace("\n", "<br>");

        webData = webData + "<b>Your Options</b><br>" + hm.get("option1").toString() +"<br>" + hm.get("option2").toString() +"<br>" + hm.get("option3").toString() +"<br>" + hm.get("option4").toString() +"<br>";
        webData = "<html><body>" + webData + "</body></html>";
        // The page goes as data: text, so its %, #, \ and ? are escaped, the options' too
        webView1.loadData(webData.replace("%","%25").replace("#","%23").replace("\\","%5c").replace("?","%3f"), "text/html", "UTF-8");
        webView1.getSettings().setBuiltInZoomControls(true);
    }

    /**
     * Passes the question list as a Serializable extra and the answers as a String array.
     * totalMarks is turned into text, e.g. 5.5 becomes "5.5", and testtype is forwarded unchanged
     * from the launching intent.
     */
    private void callResultPage(String totalQues, String attempt, String correct, String incorrect, float totalMarks) {
        Intent intent = new Intent(getApplicationContext(), A_Result.class);
        intent.putExtra("totalQues", totalQues);
        intent.putExtra("attempt", attempt);
        intent.putExtra("correct", correct);
        intent.putExtra("incorrect", incorrect);
        intent.putExtra("totalMarks", ""+totalMarks);
        intent.putExtra("alQuestions", alQuestions);
        intent.putExtra("YourAns", ans);
        intent.putExtra("time_taken", time_taken);
        intent.putExtra("title", title);

        intent.putExtra("testtype", getIntent().getExtras().getString("testtype"));
        startActivity(intent);
        // finish removes this screen, so Back from the results does not return to the finished
        // test.
        finish();
    }

    /**
     * Shows a progress dialog and posts cid as a form parameter to AppUtils.sQuestionsUrl. On
     * success the dialog is dismissed, the JSON is parsed and the timer starts. On error only the
     * dialog is dismissed, so no question appears and the timer never starts.
     */
    private void getQuestions() {
        pd1 = new ProgressDialog(this);
        pd1.setMessage("Please wait, Data is being Loaded.");
        pd1.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppUtils.sQuestionsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("Java-Question", response);
                pd1.hide();
                pd1.cancel();
                parseServerJsonData(response);
                countDownTimer.start();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        pd1.hide();
                        pd1.cancel();
                    }
                })
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("cid", cid);
                Log.i("cid", cid);
                return params;
            }
        };

        // A new request queue is created on each call.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Reads the "items" array into alQuestions. A missing key or malformed item throws
     * JSONException, which ends the loop while keeping the items already added.
     */
    private void parseServerJsonData(String response) {
        try {
            JSONObject jObjC = new JSONObject(response);
            JSONArray jArray = jObjC.getJSONArray("items");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                HashMap<String, String> hm = new HashMap<String, String>();

                hm.put("question", jObj.getString("question"));
                hm.put("option1", jObj.getString("option1"));
                hm.put("option2", jObj.getString("option2"));
                hm.put("option3", jObj.getString("option3"));
                hm.put("option4", jObj.getString("option4"));
                hm.put("option5", jObj.getString("option5"));
                hm.put("answer", jObj.getString("answer"));
                hm.put("explanation", jObj.getString("explanation"));
                alQuestions.add(hm);
            }
        } catch (JSONException e) {
        }

        // ans is sized only after parsing, so its length matches the list exactly, and every slot
        // starts as "z". With no items nothing is shown and ans stays null.
        if (alQuestions.size() > 0){
            ans = new String[alQuestions.size()];
            Arrays.fill(ans, "z");
            getQuestion(index);
        }
    }

    /**
     * Ticks once per interval (one second) and drives the on-screen clock.
     */
    public class QuizCountDownTimer extends CountDownTimer {
        public QuizCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Only the label changes when time runs out; nothing here scores or submits the test.
            tv_timmer.setText("Time's up!");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows elapsed time rather than remaining time
            timeLeft = millisUntilFinished;
            // Elapsed time is startTime minus the time remaining, e.g. 10,790,000 ms left gives
            // 10,000 ms, shown as 00:00:10. After a resume the timer runs for timeLeft, but
            // elapsed time still subtracts from the full startTime, so the clock carries on where
            // it stopped.
            time_taken = time_format((startTime - millisUntilFinished));
            tv_timmer.setText("Test Time: " + time_taken);
        }
    }

    /**
     * Splits milliseconds into hours, minutes within the hour and seconds within the minute.
     * Example: 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3,725 − 3,720 = 5 seconds,
     * formatted as 01:02:05.
     */
    private String time_format(long millisUntilFinished) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ticks; timeLeft keeps the last remaining value for onResume.
        countDownTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A timer that onPause stopped carries on from the time it had left
        if (timeLeft > 0) {
            // A new timer object is built because restarting a cancelled one would begin from its
            // original length. On the first resume timeLeft is still 0, so the timer started by
            // the question response is the only one running.
            countDownTimer = new QuizCountDownTimer(timeLeft, interval);
            countDownTimer.start();
        }
    }

    /**
     * The toolbar's up arrow goes through the exitTest confirmation instead of leaving at once.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret ;
        switch (item.getItemId()) {
            case android.R.id.home:
                exitTest();
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    /**
     * Both branches build the same confirmation dialog, and Lollipop or later gets the Material
     * alert theme. On Yes, a launch whose "from" extra contains "notification" opens
     * A_SplashScreen1 and finishes; any other launch behaves like Back. The "from" extra is read
     * directly, so every launching intent must carry it.
     */
    private void exitTest() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            new android.support.v7.app.AlertDialog.Builder(this,android.R.style.Theme_Material_Dialog_Alert)
                    .setTitle("Exist Test")
                    .setMessage("Are you sure you want to Exist this Test?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getIntent().getExtras().getString("from").contains("notification")){
                                Intent intent = new Intent(A_QuestionBank.this, A_SplashScreen1.class);
                                startActivity(intent);
                                finish();
                            }
                            else {
                                onBackPressed();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            // Before Lollipop the dialog uses the default theme.
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle("Exist Test")
                    .setMessage("Are you sure you want to Exist this Test?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getIntent().getExtras().getString("from").contains("notification")){
                                Intent intent = new Intent(A_QuestionBank.this, A_SplashScreen1.class);
                                startActivity(intent);
                                finish();
                            }
                            else {
                                onBackPressed();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }
    /**
     * Builds a JSON array in the background with one object per question, pairing the map's
     * question_id value with that question's entry in ans, and logs it. Once it is done,
     * onPostExecute shows the text held in result as a toast.
     */
    public class submitFeedbackData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            JSONArray jData = new JSONArray();
            try {
                JSONObject jObj;
                HashMap<String, String> hm;
                for (int i=0; i<alQuestions.size(); i++) {
                    hm = alQuestions.get(i);
                    jObj = new JSONObject();
                    jObj.put("employee_id", "211321");
                    jObj.put("question_id", hm.get("question_id"));
                    jObj.put("answer", ans[i]);
                    jData.put(jObj);
                }
                Log.d("Ans :", jData.toString());

            } catch (Exception e) {}

            return null;
        }

        protected void onPostExecute(Void v) {
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
        }
    }
}
