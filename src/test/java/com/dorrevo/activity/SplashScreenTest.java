/*
 * Robolectric tests for SplashScreen. It asks for both storage permissions unless both are already
 * held, closes if either is denied, and otherwise pulses llPS and then opens MainActivity.
 * runClock advances the paused frame clock in 16 ms steps, so animation frames and delayed posts
 * fire as time passes.
 */
package com.dorrevo.activity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.dorrevo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Order matters, because assertArrayEquals compares element by element against the request.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void framesFollowTheClock() {
        // Frames come only as the clock runs, one every 16 ms, so the pulse's timing shows.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Rounds up to whole steps: 7000 ms runs 438 steps of 16 ms, which is 7008 ms.
     */
    private static void runClock(int millis) {
        for (int ms = 0; ms < millis; ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static SplashScreen answerPrompt(int read, int write) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Drops whatever was started before the answer, so later checks see only what the answer
        // leads to.
        shadowOf(splash).clearNextStartedActivities();
        splash.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{read, write});
        return splash;
    }

    @Test
    public void grantedPromptPulsesThenOpensHome() {
        SplashScreen splash = answerPrompt(PERMISSION_GRANTED, PERMISSION_GRANTED);
        runClock(7000);
        // Nothing opens by about 7 s and MainActivity opens by 9 s, so home opens between the two.
        assertNull(shadowOf(splash).getNextStartedActivity());
        runClock(2000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Opening home also finishes the splash.
        assertTrue(splash.isFinishing());
        // The pulse has stopped, at full alpha, instead of starting a third cycle.
        assertEquals(1f, splash.findViewById(R.id.llPS).getAlpha(), 0f);
    }

    @Test
    public void eitherPermissionDeniedClosesSplash() {
        // Each answer denies just one of the two permissions.
        for (int[] answer : new int[][]{{PERMISSION_GRANTED, PERMISSION_DENIED}, {PERMISSION_DENIED, PERMISSION_GRANTED}}) {
            SplashScreen splash = answerPrompt(answer[0], answer[1]);
            assertTrue(splash.isFinishing());
            // This runs longer than the granted case needs, yet no screen opens.
            runClock(9000);
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void asksUnlessBothPermissionsAreHeld() {
        // With only read held, the splash still asks for both, in STORAGE order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE[0]);
        SplashScreen readOnly = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertArrayEquals(STORAGE, shadowOf(readOnly).getLastRequestedPermission().requestedPermissions);

        // Now both are held, so no prompt appears, and a screen opens once the clock runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashScreen held = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNull(shadowOf(held).getLastRequestedPermission());
        runClock(9000);
        assertNotNull(shadowOf(held).getNextStartedActivity());
    }
}
