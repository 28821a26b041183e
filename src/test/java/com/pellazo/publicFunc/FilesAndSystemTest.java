/*
 * Checks the BossMainApi helpers for the clipboard, resource files under the app's files
 * directory, text recoding, screen orientation, opening links and leaving the game. Files are
 * created directly under GetSDResPath so that the deleting helpers have real content to act on.
 */
package com.pellazo.publicFunc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.pellazo.lobby.GameTestBase;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Clipboard, files, orientation, browser and exit. */
public class FilesAndSystemTest extends GameTestBase {
    /**
     * Makes the directory chain and a new empty file in it, and fails the test if the file already
     * existed.
     */
    private static File file(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void copiedTextComesBackFromTheClipboard() throws Exception {
        start();
        assertEquals("", BossMainApi.GetSysClipBoardText());
        BossMainApi.CopyTextToSysClipBoard("abc");
        // The read is polled with await, which also runs the main looper, until the copied text
        // shows up.
        await(() -> BossMainApi.GetSysClipBoardText().equals("abc"));
    }

    @Test
    public void resourceFilesAreDeletedByRule() throws Exception {
        start();
        String res = BossMainApi.GetSDResPath();
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/", res);

        File old = new File(res, "res_v1");
        file(new File(old, "ui/icons"), "a.png");
        file(old, "b.txt");
        // DeleteLowVerRes removes the directory together with its nested files and answers 1, then
        // answers 0 once it is gone, and deleteDirectory on the missing path returns false.
        assertEquals("1", BossMainApi.DeleteLowVerRes(old.getPath()));
        assertFalse(old.exists());
        assertEquals("0", BossMainApi.DeleteLowVerRes(old.getPath()));
        assertFalse(BossMainApi.deleteDirectory(old.getPath()));

        File apk = file(new File(res), "game.apk");
        File patch = file(new File(res), "game.patch");
        File keep = file(new File(res), "game.apk.txt");
        // Files ending in .apk or .patch are removed, while game.apk.txt, which only contains .apk
        // in its name, stays.
        BossMainApi.DeleteTempApkFile(res);
        assertFalse(apk.exists());
        assertFalse(patch.exists());
        assertTrue(keep.exists());

        assertTrue(BossMainApi.GetImagePhotoPath().endsWith("/DCIM/pellazo_neptune/"));

        // The two Chinese characters re-encoded from UTF-8 must equal their GBK bytes, and an
        // unknown charset name yields null.
        byte[] gbk = BossMainApi.convertToPointedCode("UTF-8", "GBK", "中文".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals("中文".getBytes(Charset.forName("GBK")), gbk);
        assertNull(BossMainApi.convertToPointedCode("UTF-8", "no-such-charset", new byte[]{65}));
    }

    @Test
    public void orientationBrowserAndExit() {
        start();
        // 0 asks for user landscape and 1 for portrait.
        BossMainApi.SetScreenOrientation("0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
        BossMainApi.SetScreenOrientation("1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        String store = "https://play.google.com/store/apps/details?id=com.pellazo.lobby";
        // A store details link is sent to the store app package, and other links go to the
        // built-in browser component.
        BossMainApi.OpenBrowser(store);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", play.getPackage());
        assertEquals(Uri.parse(store), play.getData());
        BossMainApi.OpenBrowser("https://news.example.test/");
        assertEquals(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"),
                shadowOf(activity).getNextStartedActivity().getComponent());

        // Once intents are checked against installed activities and only another browser can show
        // the link, OpenBrowser sends an intent with no fixed component that keeps the link as its
        // data.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example.test/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.other.browser";
        browser.activityInfo.name = "org.other.browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        BossMainApi.OpenBrowser("https://news.example.test/");
        Intent fallback = shadowOf(activity).getNextStartedActivity();
        assertNull(fallback.getComponent());
        assertEquals(Uri.parse("https://news.example.test/"), fallback.getData());

        // GameExit with exit finishes the activity once the posted work has run.
        BossMainApi.GameExit("exit");
        idle();
        assertTrue(activity.isFinishing());
    }
}
