package app.gamecore;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public abstract class Encoder {
    /**
     * Base64 text of the bytes, on one line.
     */
    public static String encodeBytes(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Base64 text of the string's UTF-8 bytes.
     */
    public static String encodeString(String text) {
        return encodeBytes(text.getBytes(StandardCharsets.UTF_8));
    }
}
