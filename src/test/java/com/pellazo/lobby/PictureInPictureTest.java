/*
 * Exercises lobby's picture-in-picture handling through the lifecycle hooks the Robolectric
 * controller drives. The game allows pip with the device_pip_flag_set command of
 * sdkThirdGetCommInfo, userLeaving then enters the mode, and each mode change is reported to the
 * game. Stopping while pip is on finishes lobby, while a stop after pip was reported off leaves it
 * running. Pip is not entered while the flag is 0 or while a web view is open.
 */
package com.pellazo.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;

import com.pellazo.publicFunc.BossMainApi;
import com.pellazo.publicFunc.BossThirdApi;

import org.junit.Test;

/** Picture-in-picture, driven by the engine's hooks that lobby overrides. */
public class PictureInPictureTest extends GameTestBase {
    private static String pip(String type, String param) {
        return BossThirdApi.sdkThirdGetCommInfo(type, param);
    }

    @Test
    public void leavingEntersPipAndClosingItEndsTheGame() {
        start();
        pip("device_pip_flag_set", "1");
        controller.userLeaving();
        assertTrue(activity.isInPictureInPictureMode());

        activity.onPictureInPictureModeChanged(true, new Configuration());
        assertGame("nativeCallBackPipStateChange(1)");

        // In this test pip is still on when the activity stops, which is the path where lobby is
        // expected to finish.
        controller.pause().stop();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pipStaysOffWhenNotAllowedOrWhileTheWebViewShows() {
        start();
        pip("device_pip_flag_set", "0");
        controller.userLeaving();
        assertFalse(activity.isInPictureInPictureMode());

        pip("device_pip_flag_set", "1");
        BossMainApi.OpenWebView("https://events.example.test/", "Events", "0");
        idle();
        controller.userLeaving();
        assertFalse(activity.isInPictureInPictureMode());

        // Reporting pip as off before stopping shows that a plain stop, unlike the one in the test
        // above, keeps lobby running.
        activity.onPictureInPictureModeChanged(false, new Configuration());
        assertGame("nativeCallBackPipStateChange(0)");
        controller.pause().stop();
        idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pipSettingsAnswerForThisDevice() {
        start();
        // check_pip_open answers 1 here, while device_can_pip follows the system feature and reads
        // 0 until the package manager declares it.
        assertEquals("1", pip("device_pip_set", "check_pip_open"));
        assertEquals("0", pip("device_pip_set", "device_can_pip"));
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        assertEquals("1", pip("device_pip_set", "device_can_pip"));

        // open_pip_limit returns an empty string and opens the system pip settings page for this
        // package instead.
        assertEquals("", pip("device_pip_set", "open_pip_limit"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.PICTURE_IN_PICTURE_SETTINGS", settings.getAction());
        assertEquals(Uri.fromParts("package", "com.pellazo.lobby", null), settings.getData());
    }
}
