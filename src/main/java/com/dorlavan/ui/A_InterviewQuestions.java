/*
 * Shows interview questions for one category, one at a time. getDataFromServer posts the category
 * cid from the intent and shows a progress dialog until the reply or an error arrives.
 * parseServerJsonData fills alQuestions from the reply's "items" array and shows the first entry.
 * Next and Previous move the shared index within that list, and setQuestion renders the numbered
 * question as HTML in a TextView.
 */
package com.dorlavan.ui;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A_InterviewQuestions extends AppCompatActivity {
    LinearLayout llRadioGroup;
    LinearLayout llWebView;
    TextView tvCount;
    Button btnNext;
    Button btnPrevious;
    EditText etComment;
    int index = 0;
    int currentIndex = 0;
    String result;
    TextView tvQuestion;
    ProgressDialog pd1;
    String cid = "0";
    /**
     * Filled only by parseServerJsonData, so it stays empty until the server replies, and stays
     * empty if the request fails.
     */
    ArrayList<HashMap<String, String>> alQuestions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_que_ans);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The intent must carry extras, because getExtras() is dereferenced directly here.
        toolbar.setTitle(getIntent().getExtras().getString("title"));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // Replaces the default "0" with the caller's category, which getParams later posts to the
        // server.
        cid = getIntent().getStringExtra("cid");

        llRadioGroup = (LinearLayout) findViewById(R.id.llRadioGroup);
        llWebView = (LinearLayout) findViewById(R.id.llWebView);
        tvCount = (TextView) findViewById(R.id.tvCount);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnPrevious = (Button) findViewById(R.id.btnPrevious);
        // The request only starts here; its reply is delivered later on the main thread, so the
        // button listeners below are already registered when the list is filled.
        getDataFromServer();


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the list is empty, Next makes index 1, which is not below size 0, so it
                // steps back to 0 and shows the last-question toast.
                index = index + 1;
                if (index < alQuestions.size()) {
                    getQuestion(index);

                } else {
                    index = index - 1;
                    Toast.makeText(getApplicationContext(), "This is last question.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going below the first question clamps index back to 0 and shows a toast instead
                // of rendering anything.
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
    }

    private void getQuestion(int pos) {
        currentIndex = pos;
        HashMap<String, String> hm = alQuestions.get(pos);
        // The counter shows a 1-based position, for example Que : 3/10 for index 2.
        tvCount.setText("Que : " + (index + 1) + "/" + alQuestions.size());
        setQuestion(hm, index + 1);
    }


    private void setQuestion(HashMap<String, String> hm, int que) {
        View web = getLayoutInflater().inflate(R.layout.row_textview, llWebView, false);
        llWebView.removeAllViews();
        llWebView.addView(web);
        TextView webView1 = (TextView) web.findViewById(R.id.webView1);

        // The number prefix, as in "3* ", comes before the question text, which is then rendered
        // as HTML so its tags format the text.
        String webData = "" +que+"* " +  hm.get("questions").toString();

        // The font is loaded from assets again every time a question is shown.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "font/roboto_light.ttf");
        webView1.setTypeface(custom_font);
        webView1.setText(Html.fromHtml(webData));

    }


    private void getDataFromServer() {
        pd1 = new ProgressDialog(this);
        pd1.setMessage("Please wait, Data is being Loaded.");
        pd1.show();
        // Sends a POST with the single form field cid to AppUtils.sInterViewQuesByCID.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppUtils.sInterViewQuesByCID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("java-int", response);
                        parseServerJsonData(response);
                        // The dialog is closed on both success and error; after an error the list
                        // stays empty and no question is shown.
                        pd1.hide();
                        pd1.cancel();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd1.hide();
                        pd1.cancel();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cid", cid);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }


    /**
     * Expects an object whose "items" array holds objects with a "questions" string; a JSON error
     * stops the loop, and entries added before it remain in the list.
     */
    private void parseServerJsonData(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            JSONArray jArray = jObj.getJSONArray("items");

            for (int i = 0; i < jArray.length(); i++) {
                jObj = jArray.getJSONObject(i);

                HashMap<String, String> hm = new HashMap<>();
                hm.put("questions", jObj.getString("questions"));

                alQuestions.add(hm);
            }
        } catch (JSONException e) {
        }
        // index is still 0 here, because the buttons always undo their change while the list is
        // empty, so the first question is shown whenever at least one was parsed.
        if (alQuestions.size() > 0) {
            getQuestion(index);
        }
    }
}
