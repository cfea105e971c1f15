/*
 * Collects a name, email address and phone number, saves them as strings in the private
 * SharedPreferences file "ratemejava" under "name", "emailid" and "phno", then opens A_Dashboard.
 * The text is stored as typed, so empty fields are saved as empty strings.
 */
package com.dorlavan.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorlavan.R;

public class A_Login extends AppCompatActivity {

    EditText input_name,input_emailid,input_phno;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_login);

        input_name = (EditText) findViewById(R.id.input_name);
        input_emailid = (EditText) findViewById(R.id.input_emailid);
        input_phno = (EditText) findViewById(R.id.input_phno);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // We need an Editor object to make preference changes.
                SharedPreferences settings = getApplicationContext().getSharedPreferences(
                        "ratemejava", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = settings.edit();
                prefsEditor.putString("name", input_name.getText().toString());
                prefsEditor.putString("emailid", input_emailid.getText().toString());
                prefsEditor.putString("phno", input_phno.getText().toString());
                // commit writes synchronously, so the values are stored before A_Dashboard starts.
                prefsEditor.commit();

                Intent intent = new Intent(getApplicationContext(),
                        A_Dashboard.class);
                startActivity(intent);
                // Finishing takes the login screen off the back stack, so Back from the dashboard
                // does not return here.
                finish();

            }
        });
    }
}
