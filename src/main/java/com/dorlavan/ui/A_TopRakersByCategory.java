/*
 * Shows the rankers of one test. The test name comes from the "category" intent extra; it titles
 * the toolbar and is posted as a form parameter. onCreate must set category before
 * getDataFromServer, because getParams reads the field when Volley builds the request body.
 * parseServerJsonData copies five string fields per item into alToppers and then sets the adapter,
 * keeping the order the server sent.
 */
package com.dorlavan.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorlavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The toppers of the test named by the "category" extra, best first.
 */
public class A_TopRakersByCategory extends AppCompatActivity {
    RecyclerView rvToppers;
    String category;
    ArrayList<HashMap<String, String>> alToppers = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_toprankers);
        // Null if the starter left out the extra. The same value is used for the title and for the
        // POST parameter.
        category = getIntent().getStringExtra("category");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(category);
        setSupportActionBar(toolbar);

        rvToppers = (RecyclerView) findViewById(R.id.rvToppers);
        rvToppers.setLayoutManager(new LinearLayoutManager(this));

        getDataFromServer();
    }

    private void getDataFromServer() {
        // A POST, so getParams below supplies the body. The listener hands the raw response string
        // to parseServerJsonData.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppUtils.TopRankersByCategory,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseServerJsonData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("category", category);
                return params;
            }
        };
        // A new request queue is created for this one request.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    private void parseServerJsonData(String response) {
        try {
            // A missing "items" array or field stops the loop with JSONException, and the rows
            // added so far are still shown.
            JSONArray jArray = new JSONObject(response).getJSONArray("items");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("name", jObj.getString("name"));
                hm.put("marks", jObj.getString("marks"));
                hm.put("model_test", jObj.getString("model_test"));
                hm.put("attended_date", jObj.getString("attended_date"));
                hm.put("test_time", jObj.getString("test_time"));
                alToppers.add(hm);
            }
        } catch (JSONException e) {
        }
        // The adapter is set once, after parsing, so the list stays empty until the response
        // arrives.
        rvToppers.setAdapter(new TopCategoriesAdapters(alToppers, this));
    }
}
