/*
 * Builds the start screen from three independent GET requests on one Volley queue. The groups are
 * inflated into llOptions, and the top-ten and category lists are bound to RecyclerViews.
 * getDataFromServer is the shared loader: it fetches a URL, copies the named string fields of each
 * object under a top-level array into a list of maps, then runs a callback that renders that list.
 * Each of alGroups, alTop10 and alCategories is filled by one request and rendered by its own
 * callback, so the responses may arrive in any order. Tapping a group opens its model paper list,
 * and the interview button opens the interview categories.
 */
package com.dorlavan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorlavan.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hub: the groups of model tests, the interview questions, the top-10 rankers and the test
 * categories with their attendees and top marks.
 */
public class A_Dashboard extends AppCompatActivity {
    /**
     * Container the group rows are appended to. It is never cleared here, so every showGroups call
     * adds rows after any already present.
     */
    LinearLayout llOptions;
    RecyclerView rvTop10, rvCategories;
    RequestQueue requestQueue;
    /**
     * Rows of the three lists, each map keyed by the JSON field names requested for it. They are
     * filled by the response listeners, which Volley runs on the main thread.
     */
    ArrayList<HashMap<String, String>> alGroups = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> alTop10 = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> alCategories = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        llOptions = (LinearLayout) findViewById(R.id.llOptions);
        rvTop10 = (RecyclerView) findViewById(R.id.rvTop10);
        // Each RecyclerView gets its layout manager now, because the adapter is only set later,
        // when its data arrives.
        rvTop10.setLayoutManager(new LinearLayoutManager(this));
        rvCategories = (RecyclerView) findViewById(R.id.rvCategories);
        rvCategories.setLayoutManager(new LinearLayoutManager(this));

        Button btnInterview = (Button) findViewById(R.id.btnInterview);
        btnInterview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(A_Dashboard.this, A_InterviewQuestionsCategory.class));
            }
        });

        // The queue must exist before the three getDataFromServer calls below, which all add to
        // it.
        requestQueue = Volley.newRequestQueue(this);
        // Group rows need only the group name, and the callback inflates one row per group.
        getDataFromServer(AppUtils.DASHBOARD_V1, "data", new String[]{"cname"}, alGroups, new Runnable() {
            @Override
            public void run() {
                showGroups();
            }
        });
        // Top-ten rows keep five fields per ranker. The adapter is created only after the
        // response, so the list shows nothing until then.
        getDataFromServer(AppUtils.sTop10Rankers, "items",
                new String[]{"name", "marks", "model_test", "attended_date", "test_time"}, alTop10, new Runnable() {
            @Override
            public void run() {
                rvTop10.setAdapter(new Top10RakersAdapters(alTop10, A_Dashboard.this));
            }
        });
        // Category rows carry the test name, its attendee count and its top mark.
        getDataFromServer(AppUtils.sTestCategories, "items", new String[]{"model_test", "cnt", "topmarks"}, alCategories, new Runnable() {
            @Override
            public void run() {
                rvCategories.setAdapter(new CategoryRakersAdapters(alCategories, A_Dashboard.this));
            }
        });
    }

    /**
     * Loads the url's array of objects into list, each object's keys into a row, then shows it.
     */
    private void getDataFromServer(String url, final String array, final String[] keys,
                                   final ArrayList<HashMap<String, String>> list, final Runnable show) {
        // The response must be a JSON object whose array field holds objects, and every key in
        // keys is read from each object as a string into a new map. For example, array "items"
        // with keys {"name","marks"} turns {"items":[{"name":"x","marks":3}]} into one map
        // {name=x, marks=3}, since getString turns the number into text.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A missing array, or a key missing from any object, throws
                            // JSONException and ends the loop. Rows added before that point stay
                            // in list.
                            JSONArray jArray = new JSONObject(response).getJSONArray(array);
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jObj = jArray.getJSONObject(i);
                                HashMap<String, String> hm = new HashMap<String, String>();
                                for (String key : keys) {
                                    hm.put(key, jObj.getString(key));
                                }
                                list.add(hm);
                            }
                        } catch (JSONException e) {
                        }
                        // Runs whether parsing finished or stopped early, so the screen is built
                        // even from a partial or empty list.
                        show.run();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Adds one row per group to llOptions in list order. Inflating with attachToRoot false gives
     * each row the parent's layout params, and addView then attaches it.
     */
    private void showGroups() {
        for (final HashMap<String, String> hm : alGroups) {
            View row = getLayoutInflater().inflate(R.layout.row_categories, llOptions, false);
            TextView tvCategory = (TextView) row.findViewById(R.id.tvCategory);
            tvCategory.setText(hm.get("cname"));
            // The listener captures this row's own map, so each tap opens the model papers of its
            // group, with testtype set to "model".
            tvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(A_Dashboard.this, Activity_ModelPapersListV1.class);
                    intent.putExtra("cname", hm.get("cname"));
                    intent.putExtra("testtype", "model");
                    startActivity(intent);
                }
            });
            llOptions.addView(row);
        }
    }
}
