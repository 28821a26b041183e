/*
 * Launches lobby and checks its start-up: the game receives the start user data, the notification
 * permission is requested, and the ad SDK is initialised only after the main looper has advanced
 * two seconds.
 */
package com.pellazo.lobby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellazo.publicFunc.BossRewardAdApi;

import java.time.Duration;

import org.junit.Test;

/** Lobby launched through its launcher intent runs the program's start-up. */
public class StartTest extends GameTestBase {
    @Test
    public void startUpReachesTheGameAndInitialisesTheAdSdkAfterTwoSeconds() throws Exception {
        start();

        assertGame("nativeSendUserData(game_ProcessExtraData=null)");
        assertGame("nativeSendUserData(1)");
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, BossRewardAdApi.iMobileAdsInit);

        // Advancing the looper two seconds runs the delayed ad set-up, and await then lets its
        // background work finish until the first load type reaches HIGH_LOAD.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        await(() -> BossRewardAdApi.iMobileAdsInit == 1);
        await(() -> BossRewardAdApi.iFirstLoadType == BossRewardAdApi.HIGH_LOAD);
        assertNotNull(activity.glSurfaceView);
    }
}
