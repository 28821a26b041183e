/*
 * Groups consent-form callbacks; the nested listener receives a ConsentFormError once a load
 * finishes.
 */
package app.consent;

public interface ConsentFormCallbacks {

  interface ConsentFormLoadedListener {

    void onConsentFormLoaded(ConsentFormError error);
  }
}
