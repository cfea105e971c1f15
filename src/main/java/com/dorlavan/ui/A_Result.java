/*
 * Shows the score of a finished quiz and reports it to the server to get the player's rank. The
 * counts arrive as intent extras and are shown as they are, and the total marks also pick a
 * comment line. Then getDataFromServer opens a progress dialog and a prompt for name, phone and
 * email. The Save button stores these details in preferences and calls submitDataToServer, which
 * posts them with the marks. The reply is parsed into alResult, and its first entry's Rank
 * replaces the "Loding..." text. The progress dialog stays open until Cancel, the server reply or
 * a request error closes it.
 */
package com.dorlavan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.markview.MarkView;

public class A_Result extends AppCompatActivity {

    TextView tvTotalQue, tvAttemptedQue, tvCorrectAnswer, tvTotalMarks, tvInCorrectAnswer, tvRank, tvComment;
    /**
     * The question list and the player's answers are never read here; they are only forwarded to
     * A_AnswerBank.
     */
    ArrayList<HashMap<String, String>> questions;
    String[] yourAnswers;
    Button btnAnswers, btnReStart, btnYourWorldRank;
    MarkView mark;
    /**
     * totalMarks is kept as the text received in the extras, so the same string is sent to A_Rank
     * and to the server without reformatting.
     */
    String rank, totalMarks;
    ProgressDialog progressDialog;
    /**
     * Filled by parseServerJsonData and never cleared; only its first entry is read.
     */
    ArrayList<HashMap<String, String>> alResult = new ArrayList<HashMap<String, String>>();
    /**
     * Used as fallback values when getParams reads preferences.
     */
    String uname, emailID, phno;
    SharedPreferences prefs;
    LinearLayout llOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_result);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle("Your Grade");
        setSupportActionBar(toolbar);

        // Banner Ads
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);

        questions = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("alQuestions");
        yourAnswers = getIntent().getStringArrayExtra("YourAns");

        mark = (MarkView) findViewById(R.id.mark);
        // Each of these keys must be present, because toString is called on whatever value is
        // stored, whatever its type.
        String totalQues = getIntent().getExtras().get("totalQues").toString();
        String attempt = getIntent().getExtras().get("attempt").toString();
        String correct = getIntent().getExtras().get("correct").toString();
        String incorrect = getIntent().getExtras().get("incorrect").toString();
        String time_taken = getIntent().getExtras().get("time_taken").toString();
        totalMarks = getIntent().getExtras().get("totalMarks").toString();

        // totalMarks must be numeric text, for example "6.5" gives 6.5; it is used only to choose
        // the comment below.
        float totalMarksTemp = Float.parseFloat(totalMarks);

        tvTotalQue = (TextView) findViewById(R.id.tvTotalQue);
        tvTotalQue.setText(totalQues);

        tvAttemptedQue = (TextView) findViewById(R.id.tvAttemptedQue);
        tvAttemptedQue.setText(attempt);

        tvCorrectAnswer = (TextView) findViewById(R.id.tvCorrectAnswer);
        tvCorrectAnswer.setText(correct);

        tvInCorrectAnswer = (TextView) findViewById(R.id.tvInCorrectAnswer);
        tvInCorrectAnswer.setText(incorrect);

        tvTotalMarks = (TextView) findViewById(R.id.tvTotalMarks);
        tvTotalMarks.setText(totalMarks);

        tvRank = (TextView) findViewById(R.id.tvRank);
        tvRank.setText("Loding...");

        tvComment = (TextView) findViewById(R.id.tvComment);

        // The bands are: up to 5, above 5 up to 7, above 7 up to 8.5, and above 8.5. For example,
        // 7.0 falls in the second band and 8.6 in the last. A NaN value fails every comparison, so
        // tvComment is left without text.
        if (totalMarksTemp <= 5) {
            tvComment.setText("Try again.");
        } else if (totalMarksTemp > 5 && totalMarksTemp <= 7) {
            tvComment.setText("You are good in C Language.");
        } else if (totalMarksTemp > 7 && totalMarksTemp <= 8.5) {
            tvComment.setText("You are Excellent in C Language.");
        } else if (totalMarksTemp > 8.5) {
            tvComment.setText("You are Master in C Language.");
        }

        btnAnswers = (Button) findViewById(R.id.btnAnswers);
        btnAnswers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The intent carries the same extras this screen received, and finishing means
                // Back from the answer bank does not return here.
                Intent intent = new Intent(getApplicationContext(), A_AnswerBank.class);
                intent.putExtra("alQuestions", questions);
                intent.putExtra("YourAns", yourAnswers);
                startActivity(intent);
                finish();
            }
        });

        // Finishing returns to whichever screen started this one.
        btnReStart = (Button) findViewById(R.id.btnReStart);
        btnReStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        btnYourWorldRank = (Button) findViewById(R.id.btnYourWorldRank);
        btnYourWorldRank.setVisibility(View.GONE);

        btnYourWorldRank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Passes the marks on as the same string that was shown in tvTotalMarks.
                Intent intent = new Intent(A_Result.this, A_Rank.class);
                intent.putExtra("totalMarks", totalMarks);
                startActivity(intent);
            }
        });

        // Runs after every view is bound, because the dialog buttons and the request callbacks
        // write to tvRank.
        getDataFromServer();
    }

    /**
     * Despite its name, this method only shows the detail prompt; the request is sent only when
     * Save accepts the input. The progress dialog is shown first and stays behind the prompt.
     */
    private void getDataFromServer() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait, Data is being Loaded.");
        progressDialog.show();

        // The "nodata" default marks details that were never saved; the splash screens check this
        // same file and the "name" key to choose between login and dashboard.
        prefs = getSharedPreferences("ratemejava", Context.MODE_PRIVATE);
        uname = prefs.getString("name", "nodata");
        emailID = prefs.getString("emailid", "nodata");
        phno = prefs.getString("phno", "nodata");

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.alert_dg_prompt, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set alert_dg_prompt.xml to be the layout file of the alertdialog builder
        alertDialogBuilder.setView(promptsView);

        // The fields are pre-filled with the saved details, which show as "nodata" on a first run.
        final EditText etName = (EditText) promptsView.findViewById(R.id.etName);
        etName.setText(uname);

        final EditText etPhoneNumber = (EditText) promptsView.findViewById(R.id.etPhoneNumber);
        etPhoneNumber.setText(phno);

        final EditText etEmailAddress = (EditText) promptsView.findViewById(R.id.etEmailAddress);
        etEmailAddress.setText(emailID);

        final DialogInterface.OnClickListener save = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Fields are checked in order, and only the first failing one is reported. Each
                // entry needs more than 2 characters, so "Al" is refused.
                if (etName.getText().toString().length() <= 2) {
                    Toast.makeText(A_Result.this, "Please enter valid Name", Toast.LENGTH_SHORT).show();
                } else if (etPhoneNumber.getText().toString().length() <= 2) {
                    Toast.makeText(A_Result.this, "Please enter valid PhoneNumber", Toast.LENGTH_SHORT).show();
                } else if (etEmailAddress.getText().toString().length() <= 2) {
                    Toast.makeText(A_Result.this, "Please enter valid EmailAddress", Toast.LENGTH_SHORT).show();
                } else {

                    // commit writes synchronously, so getParams, which reads these same keys, sees
                    // the new values when the request body is built.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("name", etName.getText().toString());
                    editor.putString("phno", etPhoneNumber.getText().toString());
                    editor.putString("emailid", etEmailAddress.getText().toString());
                    editor.commit();

                    submitDataToServer();
                    dialog.dismiss();
                }
            }
        };
        // Because the dialog is not cancelable, Back or an outside tap cannot dismiss it; only its
        // two buttons close it.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Save Address", save).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Nothing is submitted, so nothing is loading any more
                progressDialog.cancel();
                tvRank.setText("");
            }
        });

        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
        // The button runs the checks itself, so a refused detail leaves the prompt open to be corrected
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passing alertDialog lets the save listener dismiss the prompt itself once the
                // input passes.
                save.onClick(alertDialog, AlertDialog.BUTTON_POSITIVE);
            }
        });
    }

    private void submitDataToServer() {

        // Volley delivers both callbacks on the main thread, so they can update the views and the
        // dialog directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppUtils.sSubmitMarks, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("my-rank", response);
                // Parsing happens before the empty check, so a reply that fails to parse, or one
                // with no items, leaves "Loding..." showing.
                parseServerJsonData(response);
                progressDialog.hide();
                progressDialog.cancel();

                if (!alResult.isEmpty()) {
                    // Only the first returned entry is used for the rank.
                    String rank = alResult.get(0).get("Rank");
                    tvRank.setText(rank);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog closes but tvRank keeps its loading text.
                progressDialog.hide();
                progressDialog.cancel();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                String _date;
                long _time;

                // The date is day/month/year text in the device's default time zone. The timestamp
                // is epoch milliseconds written as decimal text.
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();
                _date = dateFormat.format(date);
                _time = System.currentTimeMillis();

                Map<String, String> params = new HashMap<>();
                params.put("name", prefs.getString("name", uname));
                params.put("marks", totalMarks);
                params.put("emailID", prefs.getString("emailid", emailID));
                params.put("phno", prefs.getString("phno", phno));
                params.put("attended_date", _date);
                params.put("attended_date_timestamp", _time + "");
                // getString gives null if a key is absent or its value is not a String, unlike the
                // get().toString() reads in onCreate.
                params.put("model_test", (getIntent().getExtras().getString("title")));
                params.put("test_time", (getIntent().getExtras().getString("time_taken")));
                params.put("testtype", (getIntent().getExtras().getString("testtype")));
                return params;
            }

        };
        // A new request queue is created for each submission.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * The response is expected to be an object whose "items" array holds objects with name,
     * emailID, marks and Rank, all read as strings. On a JSONException, parsing stops and entries
     * already added stay in alResult.
     */
    private void parseServerJsonData(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            JSONArray jArray = jObj.getJSONArray("items");

            for (int i = 0; i < jArray.length(); i++) {

                jObj = jArray.getJSONObject(i);
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("name", jObj.getString("name"));
                hm.put("emailID", jObj.getString("emailID"));
                hm.put("marks", jObj.getString("marks"));
                hm.put("Rank", jObj.getString("Rank"));
                alResult.add(hm);
            }

        } catch (JSONException e) {
        }
    }
}
