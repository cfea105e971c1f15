/*
 * Fetches a JSON list of interview-question categories over HTTP with Volley while a progress
 * dialog is shown, turns each item into a title/id map, and inflates one clickable row per
 * category into llOptions. onCreate builds the screen and finds llOptions before starting the
 * request, because the response callback fills that container. Tapping a row opens
 * A_InterviewQuestions with the category's id as "cid" and its "title".
 */
package com.dorlavan.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorlavan.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A_InterviewQuestionsCategory extends Activity {
    String result;
    LinearLayout llOptions;
    ProgressDialog pd1;
    /**
     * Parsed categories, one map per JSON item with the keys "title" and "iquestionsid"; each map
     * is read by the row built for it.
     */
    ArrayList<HashMap<String, String>> alCategories = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, which is why these calls
        // come ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_modelpapers);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);


        ImageButton ibBNav = (ImageButton) findViewById(R.id.ibBNav);
        ibBNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be assigned before getDataFromServer, since parseServerJsonData adds rows to this
        // container.
        llOptions = (LinearLayout) findViewById(R.id.llOptions);

        getDataFromServer();
    }

    private void getDataFromServer() {
        // The dialog stays up until one of the two Volley callbacks closes it.
        pd1 = new ProgressDialog(A_InterviewQuestionsCategory.this);
        pd1.setMessage("Please wait, Image is being Loaded");
        pd1.show();

        // GET to the URL in AppUtils.sInterViewQues; on success the body is parsed and rows are
        // built before the dialog closes, while on error the dialog only closes and no rows are
        // added.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                AppUtils.sInterViewQues,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseServerJsonData(response);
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
                });

        // A new request queue is created on each call and holds just this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(A_InterviewQuestionsCategory.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a body of the form {"items":[{"title":...,"iquestionsid":...}]}; a JSONException
     * stops parsing, and rows are still built for the items read before it, e.g. if the second of
     * three items lacks "title", only the first gets a row.
     */
    private void parseServerJsonData(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            JSONArray jArray = jObject.getJSONArray("items");
            for (int x = 0; x < jArray.length(); x++) {
                JSONObject jObj = jArray.getJSONObject(x);
                HashMap<String, String> hm1 = new HashMap<String, String>();
                hm1.put("title", jObj.getString("title"));
                hm1.put("iquestionsid", jObj.getString("iquestionsid"));
                alCategories.add(hm1);
            }

        } catch (JSONException e) {
        }

        for (int x = 0; x < alCategories.size(); x++) {

            // Declared final so the click listener can capture this row's map.
            final HashMap<String, String> hm = alCategories.get(x);

            LayoutInflater inflater = getLayoutInflater();
            // Passing llOptions with attachToRoot false gives the row layout params from the
            // container, and the row is attached later by addView.
            View row = inflater.inflate(R.layout.row_categories, llOptions, false);

            final View view = row.findViewById(R.id.view);
            final TextView tvCategory = (TextView) row.findViewById(R.id.tvCategory);

            tvCategory.setText(hm.get("title"));

            tvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(A_InterviewQuestionsCategory.this, A_InterviewQuestions.class);
                    // The id goes on as a string, exactly as read from the JSON.
                    intent.putExtra("cid", hm.get("iquestionsid"));
                    intent.putExtra("title", hm.get("title"));
                    startActivity(intent);
                }
            });

            llOptions.addView(row);

            // Hide the divider below the last row
            if (x == alCategories.size() - 1) {
                view.setVisibility(View.GONE);
            }


        }


    }

}
