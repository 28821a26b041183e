/*
 * Drives the dialog that BossMainApi.OpenWebView and OpenWebViewWithSize show over lobby. It
 * checks what the loaded page, the JavaScript interface named wst, the close button, the back key
 * and the file chooser make the dialog do. Page callbacks reach the game as
 * nativeCallBackWebViewReturnParam. Closing the view by the paths tested sends nativeWebViewClose
 * and clears BossMainApi.m_bShowWebView, and a page that fails to load is replaced by the
 * error.html asset.
 */
package com.pellazo.lobby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.pellazo.publicFunc.BossMainApi;
import com.pellazo.publicFunc.WebViewDialog;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The game's web view. */
public class WebViewTest extends GameTestBase {
    private static final String URL = "https://events.example.test/page";

    /**
     * Starts lobby, opens the full-size view and runs the posted work, so the dialog is already
     * showing when it is returned.
     */
    private WebViewDialog open() {
        start();
        BossMainApi.OpenWebView(URL, "Events", "0");
        idle();
        return (WebViewDialog) ShadowDialog.getLatestDialog();
    }

    private static WebView webView(Dialog dialog) {
        return dialog.findViewById(R.id.webView);
    }

    @Test
    public void pageCallbackReachesTheGameAndClosesTheView() throws Exception {
        WebViewDialog dialog = open();
        assertTrue(dialog.isShowing());
        assertTrue(BossMainApi.m_bShowWebView);
        assertEquals(URL, shadowOf(webView(dialog)).getLastLoadedUrl());
        assertEquals("Events", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Close", ((TextView) dialog.findViewById(R.id.btnForward)).getText().toString());

        // The dialog registers itself as the JavaScript object, so calls made here arrive just as
        // a page's script would make them.
        WebViewDialog wst = (WebViewDialog) shadowOf(webView(dialog)).getJavascriptInterface("wst");
        WebView webView = webView(dialog);
        // A page from another host is started first and its callback is ignored, while the page at
        // URL with a query string below is accepted.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://elsewhere.example.test/", null);
        wst.CallbackByJS("x", "true");
        idle();
        assertTrue(dialog.isShowing());
        assertFalse(game().contains("nativeCallBackWebViewReturnParam(x)"));

        shadowOf(webView).getWebViewClient().onPageStarted(webView, URL + "?next=2", null);
        wst.CallbackByJS("p", "true");
        idle();

        assertGame("nativeCallBackWebViewReturnParam(p)");
        assertGame("nativeWebViewClose()");
        assertFalse(dialog.isShowing());
        assertFalse(BossMainApi.m_bShowWebView);
    }

    @Test
    public void pageParamWithoutQuitKeepsTheViewOpen() {
        WebViewDialog dialog = open();
        // With quit false the parameter is sent but the view stays open, and an empty parameter
        // sends nothing, so exactly one callback is recorded.
        dialog.CallbackByJS("p", "false");
        dialog.CallbackByJS("", "false");
        idle();
        assertEquals(1, game().stream().filter(c -> c.startsWith("nativeCallBackWebViewReturnParam")).count());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void closeButtonClosesTheView() {
        WebViewDialog dialog = open();
        TextView close = dialog.findViewById(R.id.btnForward);
        long now = SystemClock.uptimeMillis();
        // The close control acts on touch up, not on touch down, so nothing is sent until the
        // ACTION_UP event.
        close.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(game().contains("nativeWebViewClose()"));
        close.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertGame("nativeWebViewClose()");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backKeyClosesTheView() {
        WebViewDialog dialog = open();
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertGame("nativeWebViewClose()");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadErrorShowsTheLocalErrorPage() throws Exception {
        WebViewDialog dialog = open();
        WebView webView = webView(dialog);
        // The error reported for the opened URL makes the dialog load error.html from the assets,
        // and the test also checks that this asset exists and is not empty.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", URL);
        assertEquals("file:///android_asset/error.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream page = activity.getAssets().open("error.html")) {
            assertTrue(page.read() > 0);
        }
    }

    @Test
    public void fileChooserResultReachesThePage() {
        WebViewDialog dialog = open();
        WebView webView = webView(dialog);
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        // The chooser intent goes out for a result, and delivering a picked image back through the
        // activity must hand exactly that Uri array to the page's callback.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);

        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));

        assertArrayEquals(new Uri[]{image}, chosen[0]);
    }

    @Test
    public void sizedViewOpensAsADialogWithItsTopBar() {
        start();
        // Width 600 and height 800 open the smaller floating variant, which has its own top-bar
        // and close drawables.
        BossMainApi.OpenWebViewWithSize(URL, "Shop", "600", "800");
        idle();
        WebViewDialog dialog = (WebViewDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(URL, shadowOf(webView(dialog)).getLastLoadedUrl());
        assertEquals(R.drawable.small_web_top,
                shadowOf(dialog.findViewById(R.id.webViewRelativeLayout).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.close_small_web,
                shadowOf(dialog.findViewById(R.id.btnForward).getBackground()).getCreatedFromResId());
        assertTrue(dialog.getWindow().isFloating());

        // An empty parameter with quit true closes the view, and the full-size view opened
        // afterwards is not floating, so the size does not carry over.
        dialog.CallbackByJS("", "true");
        idle();
        assertFalse(dialog.isShowing());
        BossMainApi.OpenWebView(URL, "Events", "0");
        idle();
        WebViewDialog full = (WebViewDialog) ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        assertFalse(full.getWindow().isFloating());
    }
}
