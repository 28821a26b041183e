/* Stand-in for Facebook's callback (Facebook stand-in, see FacebookSdk): success, cancel, error. */
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
