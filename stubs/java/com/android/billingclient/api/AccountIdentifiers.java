/* Stand-in for Play billing's AccountIdentifiers: a() is the obfuscated account id. */
package com.android.billingclient.api;

public class AccountIdentifiers {
    private final String obfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String a() {
        return obfuscatedAccountId;
    }
}
