/*
 * Drives MainActivity under Robolectric by sending real touch events to its image buttons and
 * moving the paused main looper's clock to step through its timed behaviour. Each test gets a new
 * activity, built and set up as the fields initialise. The helpers chain together: touch
 * dispatches an event and then runs what it posted, press checks the image shown while down and
 * after up, and opened pulls the next started intent and checks its target class.
 */
package com.calvitro.sugarbloodtest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = screen.get();

    private void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The point sits one pixel inside the view's top-left corner in window coordinates, so
        // normal hit testing from the decor view routes the event to that view.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        // Zero milliseconds runs only tasks already due, such as press-state image changes,
        // without moving time forward.
        wait(0);
    }

    private void wait(int millis) {
        // Advances the looper's clock by the given span and runs every delayed task that falls due
        // within it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int shown(ImageView view) {
        // Gives the drawable resource id the image was created from, so it can be compared with
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private String readouts() {
        return activity.mgdl.getText() + " " + activity.mmol.getText();
    }

    private Intent started() {
        // Each call consumes the next started intent and returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent opened(Class<?> screenClass) {
        Intent intent = started();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void press(ImageView button, int pressedImage, int idleImage) {
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(pressedImage, shown(button));
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(idleImage, shown(button));
    }

    private void pressCheck() {
        press(activity.check, R.drawable.check1, R.drawable.check);
    }

    @Test
    public void startsWithReadoutsHiddenAndFingerIdle() {
        // Alpha is never negative, so a sum of zero means both readouts are fully transparent.
        assertEquals(0, activity.mgdl.getAlpha() + activity.mmol.getAlpha(), 0);
        touch(activity.finger, MotionEvent.ACTION_DOWN);
        // Nine seconds is well past the countdown; without pressing check first, holding the
        // finger changes nothing.
        wait(9000);
        assertEquals(R.drawable.wh1, shown(activity.finger));
        assertEquals(" ", readouts());
        assertNull(started());
    }

    @Test
    public void checkShowsZeroReadouts() {
        pressCheck();
        assertEquals(2, activity.mgdl.getAlpha() + activity.mmol.getAlpha(), 0);
        assertEquals("0 0", readouts());
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void holdingCountsDownThenOpensResult() {
        pressCheck();
        touch(activity.finger, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.wh2, shown(activity.finger));
        // One tick per second: both readouts show 5, then 4, down to 1.
        for (int second = 5; second >= 1; second--) {
            wait(1000);
            assertEquals(second + " " + second, readouts());
        }
        // The sixth second vibrates for 550 ms and shows the dialog, but the result screen opens
        // only after two more seconds.
        wait(1000);
        assertEquals(550, shadowOf(activity.vibro).getMilliseconds());
        assertEquals("wait 1", readouts());
        assertEquals(0, activity.mmol.getAlpha(), 0);
        assertEquals("Calculating...", shadowOf(activity.pd).getMessage().toString());
        assertTrue(activity.pd.isShowing());
        assertNull(started());
        wait(2000);
        assertFalse(activity.pd.isShowing());
        assertEquals(0, activity.mgdl.getAlpha(), 0);
        // The random reading must lie in 70 to 140 mg/dL; for example 90 gives 90 / 18.0, shown as
        // "5.0 mmol/L".
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, opened(ResultActivity.class)).setup().get();
        String mgdl = result.mgdl.getText().toString();
        int value = Integer.parseInt(mgdl.replace(" mg/dL", ""));
        assertTrue(mgdl, value >= 70 && value <= 140);
        assertEquals(String.format(Locale.US, "%.1f mmol/L", value / 18.0), result.mmol.getText().toString());
    }

    @Test
    public void liftingEarlyResetsAndOpensNothing() {
        pressCheck();
        touch(activity.finger, MotionEvent.ACTION_DOWN);
        // At 2500 ms only the ticks at 1000 and 2000 ms have run, so the readouts show 4.
        wait(2500);
        assertEquals("4 4", readouts());
        touch(activity.finger, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.wh1, shown(activity.finger));
        assertEquals("0 0", readouts());
        wait(9000);
        assertFalse(activity.pd.isShowing());
        assertNull(started());
    }

    @Test
    public void leavingDuringCountdownOpensNothing() {
        pressCheck();
        touch(activity.finger, MotionEvent.ACTION_DOWN);
        // Destroying the activity mid-countdown must stop the later ticks from starting the result
        // screen.
        screen.pause().stop().destroy();
        wait(9000);
        assertNull(started());
    }

    @Test
    public void infoOpensInfoScreen() {
        press(activity.info, R.drawable.info1, R.drawable.info);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, opened(InfoActivity.class)).setup().get();
        // Expects the info layout's root view to be the text itself.
        TextView text = (TextView) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.isShown());
        assertEquals(info.getString(R.string.info), text.getText().toString());
    }

    @Test
    public void rustleOpensStorePage() {
        activity.findViewById(R.id.rustle).performClick();
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", intent.getDataString());
    }
}
