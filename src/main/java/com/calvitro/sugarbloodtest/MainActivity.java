/*
 * Runs a mock measuring screen. Pressing check reveals two counters set to 0 and shows the
 * interstitial ad if one has loaded. Holding the finger image then runs a six-second countdown in
 * both counters, and lifting early cancels it and resets them to 0. When the countdown completes,
 * the device vibrates and a spinner shows for two seconds, run by a second timer, before
 * ResultActivity opens. The mgdl alpha is the shared switch: the finger only starts the countdown
 * while check has it at 1, and the finished flow sets it back to 0.
 */
package com.calvitro.sugarbloodtest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    TextView mgdl, mmol;
    ImageView check, finger, info;
    ProgressDialog pd;
    CountDownTimer timer, timer2;
    Vibrator vibro;
    InterstitialAd mInterstitialAd;
    /**
     * Shared opacity for the counters: 0 hides them and 1 shows them. The finger touch handler
     * reads it back through mgdl.getAlpha().
     */
    float alpha;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
// Подключение AdMob
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mgdl = findViewById(R.id.mgdl);
        mmol = findViewById(R.id.mmol);
        alpha = 0;
        mgdl.setAlpha(alpha);
        mmol.setAlpha(alpha);
        pd = new ProgressDialog(this);
        pd.setMessage("Calculating...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Made non-cancelable so the user cannot dismiss it during the two-second wait; only
        // timer2's onFinish closes it.
        pd.setCancelable(false);
// Создать объект InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Reloading on close means a later check press can show another ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        vibro = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Runs for 6000 ms with 1000 ms ticks. onTick integer-divides the remaining time by 1000,
        // so a tick at 4980 ms shows 4. A quotient outside 1 to 5 matches no branch and leaves the
        // text unchanged.
        timer = new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
                if(millisUntilFinished/1000 == 5){
                    mgdl.setText(Integer.toString(5));
                    mmol.setText(Integer.toString(5));
                } else if(millisUntilFinished/1000 == 4){
                    mgdl.setText(Integer.toString(4));
                    mmol.setText(Integer.toString(4));
                } else if(millisUntilFinished/1000 == 3){
                    mgdl.setText(Integer.toString(3));
                    mmol.setText(Integer.toString(3));
                } else if(millisUntilFinished/1000 == 2){
                    mgdl.setText(Integer.toString(2));
                    mmol.setText(Integer.toString(2));
                } else if(millisUntilFinished/1000 == 1){
                    mgdl.setText(Integer.toString(1));
                    mmol.setText(Integer.toString(1));
                }
            }
            // Only mmol is hidden here. mgdl stays at alpha 1 showing "wait" until timer2
            // finishes.
            public void onFinish() {
                vibro.vibrate(550);
                mgdl.setText("wait");
                alpha = 0;
                mmol.setAlpha(alpha);
                pd.show();
                // timer2 is assigned later in onCreate, but no touch can start timer before
                // onCreate returns, so it is set by the time this runs.
                timer2.start();
            }
        };
        timer2 = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                pd.cancel();
                // Hiding mgdl after the launch means the finger does nothing until check is
                // pressed again.
                startActivity(new Intent(MainActivity.this, ResultActivity.class));
                alpha = 0;
                mgdl.setAlpha(alpha);
            }
        };
        finger = findViewById(R.id.touch_f);
        finger.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Exact float compare with 1. Only the check branch of onClick sets that value.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    if(mgdl.getAlpha() == 1){
                        finger.setImageResource(R.drawable.wh2);
                        timer.start();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    finger.setImageResource(R.drawable.wh1);
                    // Cancelling on release stops the countdown before onFinish, so only an
                    // uninterrupted six-second hold reaches the result.
                    timer.cancel();
                    // After the countdown ends, the dialog is showing. Skipping the reset then
                    // keeps "wait" on screen instead of writing 0 when the finger lifts.
                    if(!pd.isShowing()){
                        if(mgdl.getAlpha() == 1){
                            mgdl.setText("0");
                            mmol.setText("0");
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the view's default touch
                // handling still runs.
                return false;
            }
        });
        check = findViewById(R.id.check);
        check.setOnClickListener(this);
        // Swaps the pressed image while held. Returning false keeps the click listener registered
        // above working.
        check.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    check.setImageResource(R.drawable.check1);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    check.setImageResource(R.drawable.check);
                }
                return false;
            }
        });
        info = findViewById(R.id.info);
        info.setOnClickListener(this);
        info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    info.setImageResource(R.drawable.info1);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    info.setImageResource(R.drawable.info);
                }
                return false;
            }
        });
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.check){
            alpha = 1;
            mgdl.setAlpha(alpha);
            mmol.setAlpha(alpha);
            mgdl.setText("0");
            mmol.setText("0");
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        } else if(v.getId() == R.id.info){
            startActivity(new Intent(MainActivity.this, InfoActivity.class));
        }else if(v.getId() == R.id.rustle){
           startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
        }
    }
    @Override
    protected void onDestroy() {
        // Both timers are cancelled so no pending callback touches the views or starts
        // ResultActivity after the activity is gone.
        timer.cancel();
        timer2.cancel();
        super.onDestroy();
    }
    /**
     * Builds a fresh request and loads it into the interstitial. It is called once from onCreate
     * and again after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
