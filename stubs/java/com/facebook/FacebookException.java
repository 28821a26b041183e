/* Stand-in for Facebook's exception (Facebook stand-in, see FacebookSdk). */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
