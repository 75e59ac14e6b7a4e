/*
 * Entry screen that either waits 3 seconds and opens Main or, on first run, shows a privacy-policy
 * notice with a Get Started button. The path depends on the boolean "privacycheck" in the
 * SharedPreferences file named after the package. The button sets that flag to true, so later
 * launches take the timed path. Both paths end in launchMain, which finishes this screen before
 * starting Main.
 */
package com.lorlelix.photovideo.funmaker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

@SuppressWarnings("ALL")
public class Splash extends AppCompatActivity {

    public TextView privacyText;
    public Button getStartButton;
    public LinearLayout progressLayout;
    public LinearLayout privacyLayout;
    public SplashDelayTask splashDelayTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        this.privacyText = this.findViewById(R.id.myprivacytext);
        // The button listener below writes the flag to this same package-named file.
        final SharedPreferences prefs = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        getStartButton = findViewById(R.id.getstart);

        privacyLayout = findViewById(R.id.privacyLayout);
        progressLayout = findViewById(R.id.layoutProgress);

        privacyLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);

        privacyText.setClickable(true);
        privacyText.setMovementMethod(LinkMovementMethod
                .getInstance());

        // Html.fromHtml turns the anchor into a clickable span, and the LinkMovementMethod set
        // above is what lets a tap on it open privacy_url.
        String text = "By continuing I agree to the <a href='" + getResources().getString(R.string.privacy_url) + "'> Privacy Policy</a>";
        privacyText.setText(Html.fromHtml(text));

        // The default false sends a first install, or an install with cleared data, to the privacy
        // branch; the timed branch runs only after the button has been pressed once.
        if (prefs.getBoolean("privacycheck", false)) {
            progressLayout.setVisibility(View.VISIBLE);
            splashDelayTask = new SplashDelayTask();
            // THREAD_POOL_EXECUTOR runs the 3000 ms sleep in parallel with other AsyncTasks
            // instead of queuing it behind them on the serial executor.
            splashDelayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            privacyLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }

        getStartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                // Same preferences file as the read in onCreate, and the key must match the one
                // read there.
                final SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
                editor.putBoolean("privacycheck", true);
                // commit writes synchronously, so the flag is stored before launchMain finishes
                // this activity.
                editor.commit();
                Splash.launchMain(Splash.this);
            }
        });
    }

    /**
     * Back or a rotation during the wait cancels this screen's wait, so only a splash that is still
     * shown opens Main, and only once.
     */
    @Override
    public void onDestroy() {
        if (splashDelayTask != null) {
            splashDelayTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Waits 3000 ms on a pool thread, then opens Main from onPostExecute on the UI thread. A cancel
     * interrupts the sleep, and a cancelled task skips onPostExecute.
     */
    public class SplashDelayTask  extends AsyncTask<Void, Void, String> {

        @Override
        public String doInBackground(Void... params) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            launchMain(Splash.this);
        }

    }

    /**
     * finish is called before startActivity; both still take effect, and Splash leaves the back
     * stack, so Back from Main does not return here.
     */
    public static void launchMain(final Splash splash) {
        splash.finish();
        splash.startActivity(new Intent(splash,Main.class));
    }
}
