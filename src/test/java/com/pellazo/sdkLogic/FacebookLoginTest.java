/*
 * Checks that Facebook login results reach the game through nativeCallBackFBAuthReult and that the
 * token is kept between logins. Each test answers the activity's request with receiveResult and an
 * intent carrying user_id, access_token, expires or error, then reads the game's recorded calls.
 */
package com.pellazo.sdkLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.pellazo.lobby.GameTestBase;
import com.pellazo.publicFunc.BossThirdApi;

import java.util.Arrays;

import org.junit.Test;

/** Facebook login and logout, with Facebook's app played by the results it returns. */
public class FacebookLoginTest extends GameTestBase {
    private Intent login() {
        BossThirdApi.facebookLogin("app");
        // Takes the request the activity started for a result; it must be addressed to Facebook's
        // app.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.katana", request.getPackage());
        return request;
    }

    @Test
    public void loginReachesTheGameAndIsKeptUntilLogout() {
        start();
        Intent request = login();
        assertEquals(Arrays.asList("public_profile", "user_friends", "user_gender"),
                request.getStringArrayListExtra("permissions"));
        // A successful result gives the game 1, the user id and the token.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("user_id", "u1").putExtra("access_token", "tok1"));
        assertGame("nativeCallBackFBAuthReult(1, u1, tok1)");

        clearGame();
        // While a token is held, login answers from it and starts no new request.
        BossThirdApi.facebookLogin("app");
        assertEquals(Arrays.asList("nativeCallBackFBAuthReult(1, u1, tok1)"), game());

        // Logout clears the current token, so the next login has to ask Facebook again.
        BossThirdApi.facebookLogingOut("app");
        assertNull(AccessToken.getCurrentAccessToken());
        login();
    }

    @Test
    public void cancelAndErrorReachTheGameAsFailures() {
        start();
        // A cancel and an error extra both report 0, with the same message given twice.
        shadowOf(activity).receiveResult(login(), Activity.RESULT_CANCELED, null);
        assertGame("nativeCallBackFBAuthReult(0, Batalkan Login, Batalkan Login)");

        shadowOf(activity).receiveResult(login(), Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertGame("nativeCallBackFBAuthReult(0, Login error, please try again., Login error, please try again.)");
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void expiredTokenAsksForANewLogin() {
        start();
        shadowOf(activity).receiveResult(login(), Activity.RESULT_OK, new Intent().putExtra("user_id", "u1")
                .putExtra("access_token", "old").putExtra("expires", 1L));
        clearGame();
        login();
        assertEquals(0, game().size());
    }
}
