/*
 * Pairs a numeric error code with a message for consent-form listeners; both are set once in the
 * constructor and only read afterward.
 */
package app.consent;

public class ConsentFormError {

  private final int errorCode;

  private final String errorMessage;

  public ConsentFormError(int errorCode, String errorMessage) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

}
