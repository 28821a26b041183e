/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not here). It shows the view that
 * onCreateView() gives, serves getContext(), and calls the picture-in-picture hooks the game's
 * activity overrides: canUserPiPMode() when the user leaves, callbackPipStateChange(1/0) when PiP
 * mode changes, and pipQuitApp() when the PiP window is closed (the activity stops while in PiP).
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    private static Context sContext;
    private boolean inPictureInPicture;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    protected boolean canUserPiPMode() {
        return false;
    }

    protected void callbackPipStateChange(int iState) {
    }

    protected void pipQuitApp() {
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (canUserPiPMode()) {
            enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        inPictureInPicture = isInPictureInPictureMode;
        callbackPipStateChange(isInPictureInPictureMode ? 1 : 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (inPictureInPicture) {
            pipQuitApp();
        }
    }
}
