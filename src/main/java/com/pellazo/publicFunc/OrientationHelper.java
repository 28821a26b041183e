/*
 * Records a web-view request and decides when to post SHOW_WEB_VIEW_MSG to BossMainApi.handlerMsg,
 * based on the screen orientation that BossMainApi reports. When the reported orientation and the
 * requested flag match, it requests an orientation from the activity. It then posts only after a
 * background thread sees the reported orientation change. Otherwise it posts at once. The
 * arguments stay in static fields, and each call overwrites them.
 */
package com.pellazo.publicFunc;

import android.content.pm.ActivityInfo;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxActivity;

class OrientationHelper {

    private static Cocos2dxActivity cocosActivity;
    public static String pageUrl;
    public static String titleText;
    public static String orientationFlag;
    public static String width;
    public static String height;

    public static String currentOrientation;

    /**
     * currentOrientation is read once here and is compared against by the polling thread, so a
     * later call replaces the value a running thread checks.
     */
    static void applyOrientation(Cocos2dxActivity activity, String title, String url, String orientation, String width, String height){
        cocosActivity = activity;
        pageUrl = url;
        titleText = title;
        orientationFlag = orientation;
        OrientationHelper.width = width;
        OrientationHelper.height = height;
        currentOrientation = BossMainApi.GetScreenOrientation();

        // Only the pairs "1"/"1" and "0"/"0" match; any other combination, including unknown
        // values, takes the else branch.
        if(currentOrientation.equalsIgnoreCase("1") && orientationFlag.equalsIgnoreCase("1") || currentOrientation.equalsIgnoreCase("0") && orientationFlag.equalsIgnoreCase("0"))
        {
            // "1" requests landscape and "0" requests portrait.
            cocosActivity.setRequestedOrientation(currentOrientation.equalsIgnoreCase("1") ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Thread thread = new Thread(){
                @Override
                public void run() {

                    String tempOrientation = BossMainApi.GetScreenOrientation();

                    boolean needQuit = false;

                    // If the reported orientation still equals currentOrientation after every
                    // poll, needQuit stays false and the thread ends without posting.
                    for(int i = 0; i < 50; i++) { //max 5 seconds
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {

                        }
                        tempOrientation = BossMainApi.GetScreenOrientation();

                        if(!currentOrientation.equalsIgnoreCase(tempOrientation)) {
                            needQuit = true;
                            break;
                        }
                    }

                    if(needQuit) {
                        Message msg = new Message();
                        msg.what = BossMainApi.SHOW_WEB_VIEW_MSG;
                        BossMainApi.handlerMsg.sendMessage(msg);
                    }
                    return;
                }
            };
            thread.start();

        } else {
            // On a mismatch, no orientation is requested and the message is posted immediately
            // from the calling thread.
            Message msg = new Message();
            msg.what = BossMainApi.SHOW_WEB_VIEW_MSG;
            BossMainApi.handlerMsg.sendMessage(msg);
        }
    }

}
