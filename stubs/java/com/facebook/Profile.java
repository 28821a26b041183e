/*
 * Stand-in for Facebook's profile (Facebook stand-in, see FacebookSdk): it would fetch the profile of the
 * current token from Facebook's server, which is not here, so it fetches nothing.
 */
package com.facebook;

public class Profile {
    public static void fetchProfileForCurrentAccessToken() {
    }
}
