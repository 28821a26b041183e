package app.consent;

/**
 * Listener to be invoked when the consent form fails to load.
 */
public interface ConsentFormFailureListener {

  /**
   * Receives the error that carries the failure's code and message.
   */
  void onConsentFormLoadFailure(ConsentFormError error);
}
