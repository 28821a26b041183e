/*
 * Drives BossShareApi.GameShare with one platform code per kind of share and reads the intent the
 * activity starts: plain text sends, Facebook requests that return a result, WhatsApp and
 * Messenger, and a FileProvider image. Facebook results are answered with receiveResult and
 * checked in the game's nativeSendShareLogByPlatformType report; missing apps and bad codes are
 * checked through the toast they show.
 */
package com.pellazo.sdkLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.pellazo.lobby.GameTestBase;
import com.pellazo.publicFunc.BossMainApi;
import com.pellazo.publicFunc.BossShareApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sharing by platform code, with Facebook's app played by the results it returns. */
public class ShareTest extends GameTestBase {
    private static void share(String code, String file, String tip, String title, String url) {
        // Fills the arguments these tests don't vary; the last, trans- plus the code, comes back
        // in the game's share report.
        BossShareApi.GameShare(code, file, tip, title, url, "sub", "", "", "1", "trans-" + code);
    }

    private Intent started() {
        // Returns the next activity started without asking for a result.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent startedForResult() {
        // Facebook shares are started for a result and must be addressed to Facebook's app.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.katana", intent.getPackage());
        return intent;
    }

    /**
     * Writes a 4 by 4 PNG, creating the folder first if needed.
     */
    private static File image(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void textSharesCarryTitleAndUrl() {
        start();
        // Codes 3 and 6 send the title and url as plain text, one per line.
        for (String code : new String[]{"3", "6"}) {
            share(code, "", "tip", "Come play", "https://game.example.test/");
            Intent send = started();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals("Come play\nhttps://game.example.test/", send.getStringExtra(Intent.EXTRA_TEXT));
        }
        // Code 14 opens the url in Facebook's app instead of sending text.
        share("14", "", "", "", "https://fb.example.test/post");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.facebook.katana", view.getPackage());
        assertEquals(Uri.parse("https://fb.example.test/post"), view.getData());
    }

    @Test
    public void facebookShareResultsReachTheGame() throws Exception {
        start();
        share("7", "", "Tip", "Caption", "https://game.example.test/");
        Intent request = startedForResult();
        // Code 7 is a link share through Facebook; the url goes as the link extra.
        assertEquals(Uri.parse("https://game.example.test/"), request.getParcelableExtra("link"));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("post_id", "1"));
        // A result with post_id reports 1, followed by the transaction name.
        assertGame("nativeSendShareLogByPlatformType(7, 1, trans-7)");

        share("7", "", "Tip", "Caption", "https://game.example.test/");
        shadowOf(activity).receiveResult(startedForResult(), Activity.RESULT_CANCELED, null);
        // A cancelled share reports 0.
        assertGame("nativeSendShareLogByPlatformType(7, 0, trans-7)");

        // Code 8 shares the file as a single photo; a result with an error extra reports -1.
        share("8", image(activity.getFilesDir(), "shot.png").getPath(), "", "", "");
        Intent photo = startedForResult();
        assertEquals(1, photo.getParcelableArrayListExtra("photos").size());
        shadowOf(activity).receiveResult(photo, Activity.RESULT_OK, new Intent().putExtra("error", "failed"));
        assertGame("nativeSendShareLogByPlatformType(8, -1, trans-8)");

        share("11", "", "Title", "Join me", "");
        Intent gameRequest = startedForResult();
        assertEquals("Join me", gameRequest.getStringExtra("message"));
        // Code 11 is a game request aimed at people not using the app.
        assertEquals("APP_NON_USERS", gameRequest.getStringExtra("filters"));
        shadowOf(activity).receiveResult(gameRequest, Activity.RESULT_OK, new Intent().putExtra("request", "r1")
                .putStringArrayListExtra("to", new ArrayList<>(Arrays.asList("11", "22"))));
        // Its report carries the recipients, each followed by a comma, in place of the transaction
        // name.
        assertGame("nativeSendShareLogByPlatformType(11, 1, 11,22,)");
    }

    @Test
    public void messengerAppsGetLinkTextOrImage() throws Exception {
        start();
        // With file and tip 0, WhatsApp gets the url through ACTION_VIEW.
        share("9", "0", "0", "0", "https://game.example.test/");
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("com.whatsapp", link.getPackage());

        // The html tip sends text: url then title for WhatsApp, title then url for Messenger.
        share("9", "0", "html", "Title", "https://game.example.test/");
        assertEquals("https://game.example.test/\nTitle", started().getStringExtra(Intent.EXTRA_TEXT));
        share("10", "0", "html", "Title", "https://game.example.test/");
        Intent messenger = started();
        assertEquals("com.facebook.orca", messenger.getPackage());
        assertEquals("Title\nhttps://game.example.test/", messenger.getStringExtra(Intent.EXTRA_TEXT));

        File photo = image(new File(BossMainApi.GetImagePhotoPath()), "win.png");
        share("10", photo.getPath(), "img", "Title", "https://game.example.test/");
        Intent withImage = started();
        assertEquals("image/*", withImage.getType());
        assertEquals(Uri.parse("file://" + photo.getPath()), withImage.getParcelableExtra(Intent.EXTRA_STREAM));
        // A file that does not exist falls back to plain text.
        share("9", "/missing.png", "img", "Title", "https://game.example.test/");
        assertEquals("text/plain", started().getType());
    }

    @Test
    public void missingAppOrBadCodeShowsAToast() {
        start();
        // Makes startActivity fail when no installed activity matches, as when the app is missing.
        shadowOf(activity.getApplication()).checkActivities(true);
        share("9", "0", "html", "Title", "https://game.example.test/");
        idle();
        assertEquals("Please Install WhatsApp.", ShadowToast.getTextOfLatestToast());
        // The game is also told the open failed.
        assertGame("nativeCallBackMessageOpenResult(0)");
        share("10", "0", "html", "Title", "https://game.example.test/");
        idle();
        assertEquals("Please Install Facebook Messenger.", ShadowToast.getTextOfLatestToast());

        // An unknown code shows the generic exception toast.
        share("x", "0", "html", "Title", "https://game.example.test/");
        idle();
        assertEquals("Open exception.", ShadowToast.getTextOfLatestToast());

        BossShareApi.GameImgShare("12", "shot.png", "1", "5", "2", "t");
        // GameImgShare keeps the platform code as an int.
        assertEquals(12, BossShareApi.iShareType);
    }

    @Test
    public void imageShareGoesThroughTheFileProvider() throws Exception {
        start();
        image(activity.getFilesDir(), "card.png");
        // Only the file name is used; the file is looked up in the app's files folder.
        share("13", "/sdcard/any/card.png", "", "", "");
        Intent send = started();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is exposed through the app's FileProvider under files/, not as a raw path.
        assertEquals("content://com.pellazo.lobby.provider/files/card.png", uri.toString());
        // Opening the stream shows the provider actually serves the file.
        assertNotNull(activity.getContentResolver().openInputStream(uri));
    }
}
