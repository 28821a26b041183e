/*
 * Checks two things: that GameManager's date-stamped source key is answered back through
 * BossThirdApi.sdkThirdGetCommInfo, and that the AIDL proxy for IGameTuningService sends each call
 * with the right transaction code and reads its reply. The second test needs no activity; it
 * drives the proxy against a local Binder whose onTransact records what arrives and computes an
 * answer the test can check.
 */
package com.pellazo.publicFunc;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Parcel;

import app.gamecore.GameManager;
import app.gameservice.IGameTuningService;

import com.pellazo.lobby.GameTestBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The game manager and the device's game tuning service. */
public class GameServiceTest extends GameTestBase {
    @Test
    public void gameManagerAnswersTheDateOfItsSourceKey() {
        start();
        // The key is built from today's date in the yyyy-MM-dd form that the answer is compared
        // with; a key without that date prefix, such as 12345, answers an empty string.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        try {
            GameManager.sourceKey = today + ",host-a";
            assertEquals(today, BossThirdApi.sdkThirdGetCommInfo("boss_default_222manage", ""));
            assertEquals(1, GameManager.streakDays);
            GameManager.sourceKey = "12345";
            assertEquals("", BossThirdApi.sdkThirdGetCommInfo("boss_default_222manage", ""));
        } finally {
            // Resets the static fields even when an assertion fails, so later tests in the same
            // JVM do not start with this key or streak.
            GameManager.sourceKey = "12345";
            GameManager.streakDays = 0;
        }
    }

    /** The device's tuning service: records each call and answers its code times ten plus the argument. */
    private static class TuningService extends Binder {
        final List<String> calls = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Throws unless the proxy wrote the same interface token first, so a descriptor
            // mismatch fails the test.
            data.enforceInterface("com.enhance.gameservice.IGameTuningService");
            // getTuningState sends no argument, so nothing remains in the parcel and it is counted
            // as 0.
            int argument = data.dataAvail() > 0 ? data.readInt() : 0;
            calls.add(code + ":" + argument);
            // The reply must be written in the order the proxy reads it: the exception header,
            // then the int.
            reply.writeNoException();
            reply.writeInt(code * 10 + argument);
            return true;
        }
    }

    @Test
    public void tuningCallsGoOutWithTheirCodesAndReturnTheReply() throws Exception {
        TuningService remote = new TuningService();
        // A plain Binder has no local interface attached, so asInterface returns the proxy and
        // every call goes through transact.
        IGameTuningService service = IGameTuningService.Stub.asInterface(remote);
        // Each answer is code times ten plus argument: applyProfile is code 1, so 1*10+3 = 13; a
        // boolean goes out as 1 or 0, so setTuningEnabled(true) gives 5*10+1 = 51.
        assertEquals(13, service.applyProfile(3));
        assertEquals(80, service.setTargetFps(60));
        assertEquals(35, service.setResolutionScale(5));
        assertEquals(51, service.setTuningEnabled(true));
        assertEquals(50, service.setTuningEnabled(false));
        assertEquals(40, service.getTuningState());
        assertEquals(List.of("1:3", "2:60", "3:5", "5:1", "5:0", "4:0"), remote.calls);
        assertEquals(remote, service.asBinder());
    }
}
