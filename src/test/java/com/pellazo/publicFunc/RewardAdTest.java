/*
 * Drives BossRewardAdApi through the game's calls and reads what it reports back with
 * nativeRewardedAdLoadLogByPlatformType. Ads are initialised by advancing the main looper. Calls
 * meant as the game's are made from a separate thread and joined, because calls on the UI thread
 * report differently. The unit id is a shared static, saved once and put back after each test.
 */
package com.pellazo.publicFunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellazo.lobby.GameTestBase;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** Rewarded ads, asked for by the game from its own thread. */
public class RewardAdTest extends GameTestBase {
    /**
     * Saved when the class loads, before any test changes it.
     */
    private static final String UNIT = BossRewardAdApi.strMyAdUnitID;

    @After
    public void restoreUnit() {
        // failingLoadsClimbTheLadderThenReport blanks the unit id; restoring it lets later tests
        // load ads again.
        BossRewardAdApi.strMyAdUnitID = UNIT;
    }

    private void startAndInitAds() throws Exception {
        start();
        // Advances the main looper's clock two seconds so the delayed ad initialisation runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        await(() -> BossRewardAdApi.iMobileAdsInit == 1);
    }

    private static void fromGameThread(Runnable call) throws Exception {
        Thread game = new Thread(call);
        game.start();
        // join makes the call finish before the test looks at what the game was told.
        game.join();
    }

    private boolean adReported() {
        return game().stream().anyMatch(c -> c.startsWith("nativeRewardedAdLoadLogByPlatformType"));
    }

    @Test
    public void loadedAdIsShownWithEachReport() throws Exception {
        startAndInitAds();
        await(() -> BossRewardAdApi.getRewardedAd() != null);
        assertFalse(adReported());

        fromGameThread(() -> BossRewardAdApi.StartLoadAd(""));
        // A load asked for by the game while an ad is waiting reports (1, 0).
        awaitGame("nativeRewardedAdLoadLogByPlatformType(1, 0)");

        clearGame();
        fromGameThread(() -> BossRewardAdApi.OnShowAd("1"));
        idle();
        // Showing reports 101, 102 and 103 in that order under type 100, and an ad is held again
        // afterwards.
        assertEquals(Arrays.asList("nativeRewardedAdLoadLogByPlatformType(100, 101)",
                "nativeRewardedAdLoadLogByPlatformType(100, 102)",
                "nativeRewardedAdLoadLogByPlatformType(100, 103)"), game());
        assertNotNull(BossRewardAdApi.getRewardedAd());

        BossRewardAdApi.setRewardedAd(null);
        fromGameThread(() -> BossRewardAdApi.OnShowAd("1"));
        idle();
        // With no ad held, a show from the game reports (0, -2).
        assertGame("nativeRewardedAdLoadLogByPlatformType(0, -2)");
    }

    @Test
    public void failingLoadsClimbTheLadderThenReport() throws Exception {
        BossRewardAdApi.strMyAdUnitID = "";
        startAndInitAds();
        // With an empty unit id the loads fail until the first load type has moved to LOW_LOAD;
        // nothing reaches the game before it asks.
        await(() -> BossRewardAdApi.iFirstLoadType == BossRewardAdApi.LOW_LOAD);
        idle();
        assertFalse(adReported());

        fromGameThread(() -> BossRewardAdApi.StartLoadAd(""));
        awaitGame("nativeRewardedAdLoadLogByPlatformType(0, 1)");
        assertEquals(BossRewardAdApi.LOW_LOAD, BossRewardAdApi.iLoadType);
        // The earlier failed loads add no reports; the game gets just this one.
        assertEquals(1, game().stream().filter(c -> c.startsWith("nativeRewardedAdLoadLogByPlatformType")).count());
    }

    @Test
    public void uiThreadLoadsButShowsNothing() throws Exception {
        startAndInitAds();
        await(() -> BossRewardAdApi.getRewardedAd() != null);
        BossRewardAdApi.setRewardedAd(null);

        // On the UI thread a show with no ad reports nothing, while a load still reports (1, 0).
        BossRewardAdApi.OnShowAd("1");
        idle();
        assertFalse(adReported());
        BossRewardAdApi.StartLoadAd("");
        awaitGame("nativeRewardedAdLoadLogByPlatformType(1, 0)");
        assertNotNull(BossRewardAdApi.getRewardedAd());

        // Load type 0 makes LoadAd report (0, -1).
        BossRewardAdApi.iLoadType = 0;
        BossRewardAdApi.LoadAd();
        assertGame("nativeRewardedAdLoadLogByPlatformType(0, -1)");
    }
}
