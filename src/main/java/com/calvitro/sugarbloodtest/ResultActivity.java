package com.calvitro.sugarbloodtest;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.Locale;
import java.util.Random;

/**
 * Shows a reading drawn at random, as nothing is measured: 70 to 140 mg/dL, and in mmol/L.
 */
public class ResultActivity extends AppCompatActivity {
    TextView mgdl, mmol;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        int value = 70 + new Random().nextInt(71);
        mgdl = findViewById(R.id.mgdl);
        mmol = findViewById(R.id.mmol);
        mgdl.setText(value + " mg/dL");
        mmol.setText(String.format(Locale.US, "%.1f mmol/L", value / 18.0));
    }
}
