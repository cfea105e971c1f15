/*
 * Loads a list of model tests from a URL built from AppUtils.BASE_URL and the "subject-url" extra
 * of the starting intent, and shows one clickable row per test in llOptions. Tapping a row opens
 * A_QuestionBank with that test's question ids as "cid". The request starts at the end of
 * onCreate, after llOptions is found, because the success callback builds the rows into it. On
 * success parseServerJsonData closes the progress dialog, while on error only the dialog is
 * closed.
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
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A_ModelPapers extends Activity {
    String result;
    LinearLayout llOptions;
    ProgressDialog pd1;
    ImageButton ibBNav;
    /**
     * Parsed tests, one map per item holding "c_title" and "c_question_ids".
     */
    ArrayList<HashMap<String, String>> alCategories = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StartAppAd.disableSplash();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_modelpapers);

        ibBNav = (ImageButton) findViewById(R.id.ibBNav);
        ibBNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);

        llOptions = (LinearLayout) findViewById(R.id.llOptions);

        getDataFromServer();
    }


    private void getDataFromServer() {
        pd1 = new ProgressDialog(A_ModelPapers.this);
        pd1.setMessage("Please wait, Image is being Loaded");
        pd1.show();
        // The starting intent must carry a "subject-url" string extra, which is appended directly
        // to BASE_URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                AppUtils.BASE_URL + getIntent().getExtras().getString("subject-url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is not closed here; parseServerJsonData closes it after
                        // parsing.
                        parseServerJsonData(response);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure no rows are built and the screen keeps only the ad and the
                        // back button.
                        pd1.cancel();
                    }
                });

        RequestQueue requestQueue = Volley.newRequestQueue(A_ModelPapers.this);
        requestQueue.add(stringRequest);
    }

    private void parseServerJsonData(String response) {
        // Clearing first means each parse builds rows only from this response's items.
        alCategories.clear();

        try {
            JSONObject jObject = new JSONObject(response);
            JSONArray jArray = jObject.getJSONArray("items");
            for (int x = 0; x < jArray.length(); x++) {
                JSONObject jObj = jArray.getJSONObject(x);
                HashMap<String, String> hm1 = new HashMap<String, String>();
                // The server keys "model_test_title" and "model_test_question_ids" are copied
                // under the local keys read by the row code below.
                hm1.put("c_title", jObj.getString("model_test_title"));
                hm1.put("c_question_ids", jObj.getString("model_test_question_ids"));
                alCategories.add(hm1);
            }

        } catch (JSONException e) {
        }

        // Runs after the try block, so the dialog is closed whether parsing succeeded or stopped
        // early.
        pd1.hide();
        pd1.cancel();

        // Builds one row per parsed test; an empty or unreadable "items" array yields no rows.
        for (int x = 0; x < alCategories.size(); x++) {
            // Final so the click listener reads this row's own map.
            final HashMap<String, String> hm = alCategories.get(x);

            LayoutInflater inflater = getLayoutInflater();
            // attachToRoot is false so the row gets layout params from llOptions but is attached
            // only by the addView call below.
            View row = inflater.inflate(R.layout.row_categories, llOptions, false);

            final View view = row.findViewById(R.id.view);

            final TextView tvCategory = (TextView) row.findViewById(R.id.tvCategory);
            tvCategory.setText(hm.get("c_title"));

            tvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(A_ModelPapers.this, A_QuestionBank.class);
                    // The question ids are passed as the single string read from the JSON, without
                    // splitting.
                    intent.putExtra("cid", hm.get("c_question_ids"));
                    intent.putExtra("cid", hm.get("c_question_ids"));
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
