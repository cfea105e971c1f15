/*
 * Shows a rank screen: a rank in the header and a list of entries from alResult, each drawn as a
 * row with name, marks and email. GetQuestions runs on creation and again when Submit is pressed,
 * after the name, email and from inputs are copied into fields. In the background it reads the
 * stored name and email from the "CLanguage" preferences, then builds the rows on the main thread.
 * Each run ends with the submit form hidden and the result panel visible.
 */
package com.dorlavan.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavan.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class A_Rank extends Activity {
    ProgressDialog pd1;
    LinearLayout ll10Tops;
    TextView tvRank;
    Button btnSubmit, btnCancel;
    EditText etName, etEmail, etAddress;
    String totalMarks, rank, name = null, email = null, from = null;
    /**
     * Each map is read by the keys Rank, name, marks and emailID; only the first entry's Rank
     * fills the header.
     */
    ArrayList<HashMap<String, String>> alResult = new ArrayList<HashMap<String, String>>();
    RelativeLayout rlSubmitData, rlResult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView; the fullscreen flag hides the
        // status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_rank);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);

        ll10Tops = (LinearLayout) findViewById(R.id.ll10Tops);
        rlSubmitData = (RelativeLayout) findViewById(R.id.rlSubmitData);
        rlResult = (RelativeLayout) findViewById(R.id.rlResult);

        rlSubmitData.setVisibility(View.GONE);
        rlResult.setVisibility(View.VISIBLE);

        tvRank = (TextView) findViewById(R.id.tvRank);
        totalMarks = getIntent().getExtras().getString("totalMarks");

        etName = (EditText) findViewById(R.id.etName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etAddress = (EditText) findViewById(R.id.etFrom);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                name = etName.getText().toString();
                email = etEmail.getText().toString();
                from = etAddress.getText().toString();
                // The inputs are copied before the task starts, so the task sees the text as it
                // was at the click.
                new GetQuestions().execute();
            }
        });

        new GetQuestions().execute();
    }

    public class GetQuestions extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            pd1 = new ProgressDialog(A_Rank.this);
            pd1.setMessage("Please wait, Data is being Loaded.");
            pd1.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            SharedPreferences prefs = getSharedPreferences("CLanguage", Context.MODE_PRIVATE);
            prefs.getString("name", "nodata");
            prefs.getString("emailid", "nodata");

            return null;
        }

        /**
         * Runs on the main thread, so views can be changed here. Rows are appended to ll10Tops
         * without clearing it, so a second run adds below the rows from the first.
         */
        protected void onPostExecute(Void v) {
            pd1.hide();
            pd1.cancel();

            rlSubmitData.setVisibility(View.GONE);
            rlResult.setVisibility(View.VISIBLE);
            if (!alResult.isEmpty()) {
                // Guarded so that an empty list leaves the header text unchanged.
                tvRank.setText(alResult.get(0).get("Rank"));
            }

            for (int i = 0; i < alResult.size(); i++) {
                HashMap<String, String> hm = alResult.get(i);

                final View row = getLayoutInflater().inflate(R.layout.row_toprankes, ll10Tops, false);
                TextView tvName = (TextView) row.findViewById(R.id.tvName);
                tvName.setText(hm.get("name"));
                // This row's own tvRank shows the marks, and inside the loop it hides the tvRank
                // field.
                TextView tvRank = (TextView) row.findViewById(R.id.tvRank);
                tvRank.setText(hm.get("marks"));

                TextView tvFrom = (TextView) row.findViewById(R.id.tvFrom);
                tvFrom.setText(hm.get("emailID"));
                ll10Tops.addView(row);
            }
        }

    }
}
