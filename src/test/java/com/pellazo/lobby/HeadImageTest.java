/*
 * Checks how lobby handles the results of picking, taking and cropping a head image by calling
 * onActivityResult directly with request code 1 for a picked image, 2 for the camera and 3 for the
 * crop, then reading the game calls that GameTestBase records. A picked or camera image leads to a
 * crop request. A crop result carrying a bitmap under "data" is written to head.jpg under the
 * resource path. The game hears nativeCallBackImageTake with 0 on success and 1 otherwise.
 */
package com.pellazo.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.pellazo.publicFunc.BossMainApi;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The head image the player picks, takes and crops. */
public class HeadImageTest extends GameTestBase {
    /**
     * Takes the next activity started for a result and checks that it crops the given image under
     * request code 3, the code the crop result comes back with.
     */
    private void assertCropRequested(Uri uri) {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(uri, crop.intent.getData());
    }

    @Test
    public void croppedPhotoIsSavedAsHeadImage() {
        start();
        Uri picked = Uri.parse("content://media/external/images/media/3");
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        assertCropRequested(picked);

        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        File head = new File(BossMainApi.GetSDResPath() + "head.jpg");
        assertTrue(head.length() > 0);
        assertEquals("nativeCallBackImageTake(0)", game().get(game().size() - 1));

        // Points the resource path below a regular file, so no directory can be made there and the
        // second crop must leave no head.jpg behind.
        BossMainApi.m_strSdPath = head.getPath() + "/gone/";
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertFalse(new File(BossMainApi.m_strSdPath + "head.jpg").exists());
    }

    @Test
    public void cameraPhotoIsCroppedWhenItExists() throws Exception {
        start();
        // There is no tmp.jpg under the resource path yet, so the camera result has nothing to
        // crop and the game is told 1.
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        assertGame("nativeCallBackImageTake(1)");

        File tmp = new File(BossMainApi.GetSDResPath() + "tmp.jpg");
        assertTrue(tmp.createNewFile());
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        assertCropRequested(Uri.fromFile(tmp));
    }

    @Test
    public void cancelOrMissingDataTellsTheGameNoImage() {
        start();
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
        activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(3, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(3, Activity.RESULT_OK, null);
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent());
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("other", 1));
        // Each of the seven results above is either cancelled or lacks a usable Uri or bitmap, so
        // each gives one failure call, and none writes the image or requests a crop.
        assertEquals(7, game().stream().filter("nativeCallBackImageTake(1)"::equals).count());
        assertFalse(new File(BossMainApi.GetSDResPath() + "head.jpg").exists());
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            assertFalse(started.requestCode == 3);
        }
    }
}
