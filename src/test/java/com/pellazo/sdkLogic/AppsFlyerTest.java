/*
 * Exercises AppsFlyerApi and BossThirdApi through a running activity: the attribution link
 * reported to the game at start-up, track events kept across restarts, the invite text built by
 * gameShareOneLink, and the af_event and restart_app commands of sdkThirdApiCommand. Events are
 * observed in the log under tag AppsFlyer and game calls through the base class's recorded list,
 * so each test reads results instead of hooking the SDK.
 */
package com.pellazo.sdkLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.pellazo.lobby.GameTestBase;
import com.pellazo.publicFunc.BossThirdApi;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** AppsFlyer attribution, invite links, events and the restart command. */
public class AppsFlyerTest extends GameTestBase {
    private static List<String> events() {
        // Reads back the log lines tagged AppsFlyer that start with logEvent, in the order they
        // were logged.
        return ShadowLog.getLogsForTag("AppsFlyer").stream().map(l -> l.msg).filter(m -> m.startsWith("logEvent"))
                .collect(Collectors.toList());
    }

    @Test
    public void startUpReportsOrganicInstallOrTheSharer() throws Exception {
        start();
        // With no link in the launch intent the install is reported as organic, with an empty
        // sharer.
        assertGame("nativeCallBackAfLink(0, )");
        controller.pause().resume();
        // Pausing and resuming must not report the link a second time.
        assertEquals(1, game().stream().filter(c -> c.startsWith("nativeCallBackAfLink")).count());

        newProcess();
        // A new process launched with an invite link (pid af_app_invites) reports 1 and the
        // af_player_share value.
        start(launchIntent().setData(Uri.parse("https://onelink.me/abc?pid=af_app_invites&af_player_share=P9")));
        assertGame("nativeCallBackAfLink(1, P9)");
    }

    @Test
    public void savedTrackEventsSurviveANewStartUp() throws Exception {
        start();
        assertFalse(AppsFlyerApi.checkAppsFlyerTrackEvent("login_game", "2026-12-17"));
        AppsFlyerApi.SaveAppsFlyerTrackEvent("login_game", "2026-12-17");
        AppsFlyerApi.SaveAppsFlyerTrackEvent("play_game", "1");

        controller.pause().stop().destroy();
        // Clearing the cached JSON makes the next start-up read the events back from storage, so
        // the asserts test what was saved rather than what stayed in memory.
        setStatic(AppsFlyerApi.class, "m_jsonAFTrackEvent", null);
        start();
        assertTrue(AppsFlyerApi.checkAppsFlyerTrackEvent("login_game", "2026-12-17"));
        assertTrue(AppsFlyerApi.checkAppsFlyerTrackEvent("play_game", "1"));
        // A check matches key and value together; the same key with another value is false.
        assertFalse(AppsFlyerApi.checkAppsFlyerTrackEvent("login_game", "2026-12-18"));
    }

    @Test
    public void inviteLinkIsSharedWithTheGameUrl() {
        start();
        BossThirdApi.gameShareOneLink("3", "P7", "Title", "Play with me", "https://game.example.test/s?a=1",
                "", "", "", "", "");
        Intent send = shadowOf(activity).getNextStartedActivity();
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the tip, a newline, then the game url with &url= and the OneLink appended as
        // one more query parameter.
        assertTrue(text, text.startsWith("Play with me\nhttps://game.example.test/s?a=1&url=https://onelink.me/YOUR_ONELINK_ID?"));
        // Skips the five characters of &url= so the OneLink is parsed on its own.
        Uri link = Uri.parse(text.substring(text.indexOf("&url=") + 5));
        assertEquals("P7", link.getQueryParameter("af_player_share"));
        assertEquals("share", link.getQueryParameter("af_channel"));
    }

    @Test
    public void eventCommandsLogEachKind() {
        start();
        BossThirdApi.sdkThirdApiCommand("af_event", "game_recharge", "u1", "r1", "4.99", "m");
        // A numeric amount logs game_recharge with revenue in USD; the amount free logs nothing.
        BossThirdApi.sdkThirdApiCommand("af_event", "game_recharge", "u1", "r2", "free", "m");
        BossThirdApi.sdkThirdApiCommand("af_event", "click_game", "m", "", "", "");
        // Command names match regardless of case.
        BossThirdApi.sdkThirdApiCommand("AF_EVENT", "login_game", "u1", "m", "", "");
        // comm_event logs the event named in the argument after it.
        BossThirdApi.sdkThirdApiCommand("af_event", "comm_event", "level_up", "u1", "m", "");
        // An unknown event, an unknown command and a null command log nothing and do not throw.
        BossThirdApi.sdkThirdApiCommand("af_event", "nothing", "u1", "m", "", "");
        BossThirdApi.sdkThirdApiCommand("restart_app", "", "", "", "", "");
        BossThirdApi.sdkThirdApiCommand("unknown", "", "", "", "", "");
        BossThirdApi.sdkThirdApiCommand(null, "", "", "", "", "");

        assertEquals(List.of(
                "logEvent game_recharge {af_revenue=4.99, amount=342E3939, currency=USD, mac=m, recharge_id=r1, user_id=u1}",
                "logEvent click_game {mac=m}",
                "logEvent login_game {mac=m, user_id=u1}",
                "logEvent level_up {mac=m, user_id=u1}"), events());

        // The restart runs on a later turn of the main looper, so its intent only shows after
        // idle.
        idle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.pellazo.lobby", "com.pellazo.lobby.lobby"), restart.getComponent());
        int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The mask checks just these two flags and ignores any others set on the intent.
        assertEquals(fresh, restart.getFlags() & fresh);
        assertTrue(activity.isFinishing());
        // Robolectric records the kill of this process instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
