/* Stand-in for Facebook's authorization exception (Facebook stand-in, see FacebookSdk). */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
