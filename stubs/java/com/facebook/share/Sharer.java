/* Stand-in for Facebook's sharer (Facebook stand-in, see FacebookSdk): Result is a share that went out. */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
