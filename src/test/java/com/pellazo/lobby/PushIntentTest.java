/*
 * Checks how the extras of lobby's starting or current intent reach the game on start and on each
 * resume. A push message needs push_Count and is delivered once per count value. It carries
 * push_UserName and push_PassWd, with nll standing in when they are absent. push_IniUrl opens the
 * web view instead of sending the message, and a firebase_key JSON extra is split into its three
 * fields and skipped when it does not parse.
 */
package com.pellazo.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.pellazo.publicFunc.BossMainApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The extras of the intent that starts or resumes lobby (a tapped push). */
public class PushIntentTest extends GameTestBase {
    /**
     * Counts exact matches, so a repeated delivery of one call shows up as more than 1.
     */
    private long count(String call) {
        return game().stream().filter(call::equals).count();
    }

    @Test
    public void pushMessageReachesTheGameOnceForEachCount() {
        start(launchIntent().putExtra("push_Msg", "gift").putExtra("push_Count", 5));
        assertGame("nativeSendUserData(game_ProcessExtraData=null)");
        assertGame("nativeCallBackIntentMsg(nll, nll, gift)");

        // Resuming with the same intent and count 5 must neither deliver the message again nor
        // send the user data a second time.
        controller.pause().resume();
        assertEquals(1, count("nativeCallBackIntentMsg(nll, nll, gift)"));
        assertEquals(1, count("nativeSendUserData(1)"));

        activity.setIntent(new Intent().putExtra("push_Msg", "mail").putExtra("push_Count", 6)
                .putExtra("push_UserName", "ann").putExtra("push_PassWd", "pw"));
        controller.pause().resume();
        assertGame("nativeCallBackIntentMsg(ann, pw, mail)");
    }

    @Test
    public void firebaseKeyReachesTheGameAndBadJsonIsSkipped() {
        start(launchIntent().setData(Uri.parse("lobby://event/7"))
                .putExtra("firebase_key", "{\"event_id\":7,\"event_type\":2,\"event_time\":1700000000}"));
        controller.pause().resume();
        assertEquals(1, count("nativeCallBackFireBaseExtraMessage(7, 2, 1700000000)"));
        assertEquals(1, count("nativeSendUserData(game_ProcessExtraData=lobby://event/7)"));

        clearGame();
        // The broken JSON must not stop the push message in the same intent from being delivered.
        activity.setIntent(new Intent().putExtra("firebase_key", "{not json").putExtra("push_Msg", "m").putExtra("push_Count", 9));
        controller.pause().resume();
        assertFalse(game().stream().anyMatch(c -> c.startsWith("nativeCallBackFireBaseExtraMessage")));
        assertGame("nativeCallBackIntentMsg(nll, nll, m)");
    }

    @Test
    public void pushUrlOpensTheWebView() {
        start(launchIntent().putExtra("push_IniUrl", "https://news.example.test/").putExtra("push_Msg", "m")
                .putExtra("push_Count", 3));
        assertTrue(BossMainApi.m_bShowWebView);
        WebView webView = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        assertEquals("https://news.example.test/", shadowOf(webView).getLastLoadedUrl());
        assertFalse(game().stream().anyMatch(c -> c.startsWith("nativeCallBackIntentMsg")));
    }

    @Test
    public void pushWithoutCountIsIgnored() {
        // Without push_Count, neither the URL nor the message is acted on.
        start(launchIntent().putExtra("push_Msg", "m").putExtra("push_IniUrl", "https://news.example.test/"));
        assertFalse(BossMainApi.m_bShowWebView);
        assertFalse(game().stream().anyMatch(c -> c.startsWith("nativeCallBackIntentMsg")));
    }
}
