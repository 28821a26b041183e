package com.pellazo.lobby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts lobby as the program does, through its launcher intent, and records what the native game
 * stand-in prints for each call it receives ("bossgame: name(args)"). The bridges keep their state
 * in statics, which live as long as the process; each test starts from a new process's state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    private PrintStream realOut;
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    protected ActivityController<lobby> controller;
    protected lobby activity;

    @Before
    public void newProcess() throws Exception {
        if (realOut == null) {
            PrintStream out = realOut = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public synchronized void write(int b) {
                    captured.write(b);
                    out.write(b);
                }
            }, true));
        }
        setStatic(lobby.class, "firstCreate", true);
        setStatic(lobby.class, "dataSent", false);
        setStatic(lobby.class, "pushCounts", new ArrayList<>());
        setStatic(com.pellazo.publicFunc.BossMainApi.class, "m_strSdPath", "");
        setStatic(com.pellazo.publicFunc.BossMainApi.class, "m_strPhotoPath", "");
        setStatic(com.pellazo.publicFunc.BossMainApi.class, "m_bShowWebView", false);
        setStatic(com.pellazo.publicFunc.BossMainApi.class, "myWebView", null);
        setStatic(com.pellazo.publicFunc.BossThirdApi.class, "m_bCanShowPip", false);
        setStatic(com.pellazo.sdkLogic.FacebookApi.class, "shareDialog", null);
        setStatic(com.pellazo.sdkLogic.FacebookApi.class, "gameRequestDialog", null);
        setStatic(com.pellazo.sdkLogic.AppsFlyerApi.class, "m_jsonAFTrackEvent", null);
        setStatic(com.pellazo.publicFunc.BossRewardAdApi.class, "rewardedAd", null);
        com.pellazo.publicFunc.BossRewardAdApi.iMobileAdsInit = 0;
        com.pellazo.publicFunc.BossRewardAdApi.iLoadType = -1;
        com.pellazo.publicFunc.BossRewardAdApi.iFirstLoadType = -1;
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void restoreOut() {
        System.setOut(realOut);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher intent of this package, as the home screen starts it. */
    protected static Intent launchIntent() {
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    protected lobby start() {
        return start(launchIntent());
    }

    protected lobby start(Intent intent) {
        controller = Robolectric.buildActivity(lobby.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while other threads work (at most 5 s). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }

    /** The calls the native game received, in order, as "name(args)". */
    protected List<String> game() {
        List<String> calls = new ArrayList<>();
        for (String line : new String(captured.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith("bossgame: ")) {
                calls.add(line.substring("bossgame: ".length()));
            }
        }
        return calls;
    }

    protected void assertGame(String call) {
        assertTrue("game did not receive " + call + " in " + game(), game().contains(call));
    }

    /** Waits until the game has received the call. */
    protected void awaitGame(String call) throws Exception {
        await(() -> game().contains(call));
    }

    protected void clearGame() {
        captured.reset();
    }
}
