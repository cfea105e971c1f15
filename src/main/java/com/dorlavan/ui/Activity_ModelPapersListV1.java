/*
 * Lists the model tests of one category and opens the chosen test. The category name arrives in
 * the "cname" extra and selects the JSON file that is downloaded. Each entry of the file's "data"
 * array becomes a map in alCategories, which feeds ModelPapersAdapterListV1. A tap passes that
 * row's question ids, a combined title and this screen's test type to A_QuestionBank. The list
 * stays empty until the request succeeds and parses fully.
 */
package com.dorlavan.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ModelPapersListV1 extends AppCompatActivity {

    private ListView listView;
    /**
     * Row order matches the adapter, so a clicked position indexes straight into this list.
     */
    ArrayList<HashMap<String, String>> alCategories = new ArrayList<HashMap<String, String>>();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modelpapers);
        // Banner Ads
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);

        listView = (ListView) findViewById(R.id.list_item);

        // Action Bar Custom Title Method
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle("Model Papers");
        setSupportActionBar(toolbar);

        // Action Bar back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Action Bar back icon show click
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The click listener is set after the request starts; the response cannot arrive before
        // onCreate returns, because callbacks run on the main thread.
        getDataFromServer();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(Activity_ModelPapersListV1.this, A_QuestionBank.class);
                // qids is forwarded under the key "cid". The title joins two fields, so a cname of
                // "Arrays" with modeltest "Test 1" gives "Arrays - Test 1".
                intent.putExtra("cid", alCategories.get(position).get("qids"));
                intent.putExtra("title", alCategories.get(position).get("cname") + " - " + alCategories.get(position).get("modeltest"));
                intent.putExtra("from", "dash");
                // Reads getExtras() without a check, so this screen must be started with extras
                // that include "testtype".
                intent.putExtra("testtype", (getIntent().getExtras().getString("testtype")));
                startActivity(intent);

            }
        });
    }

    private void getDataFromServer() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait, Data is being loaded...");
        progressDialog.show();

        // The category name is inserted into the path as it is, so "Arrays" requests
        // Groups/ModelTest/Arrays.json under BASE_URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppUtils.BASE_URL+"Groups/ModelTest/"+getIntent().getExtras().getString("cname")+".json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        parseServerJsonData(response);
                        progressDialog.hide();
                        progressDialog.cancel();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                progressDialog.cancel();
            }
        });
        Volley.newRequestQueue(this).add(stringRequest);
    }

    private void parseServerJsonData(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // Every entry must contain modeltest, cname and qids; a missing one throws and ends
            // parsing.
            JSONArray jArray = jObj.getJSONArray("data");

            for (int i = 0; i < jArray.length(); i++) {
                HashMap<String, String> item;
                jObj = jArray.getJSONObject(i);
                item = new HashMap<String, String>();
                item.put("modeltest", jObj.getString("modeltest"));
                item.put("cname", jObj.getString("cname"));
                item.put("qids", jObj.getString("qids"));
                // "no" is a 1-based row number taken from the position in the array, so the first
                // entry gets "1".
                item.put("no", (i + 1) + "");
                alCategories.add(item);
            }

            // The adapter is attached only after every entry parses, so one bad entry leaves the
            // whole list empty.
            ModelPapersAdapterListV1 adapter = new ModelPapersAdapterListV1(this, alCategories);
            listView.setAdapter(adapter);

        } catch (JSONException e) {
        }
    }
}
