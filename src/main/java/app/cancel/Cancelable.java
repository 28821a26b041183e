/*
 * Declares one method, cancel, whose boolean result each implementer defines.
 */
package app.cancel;

public interface Cancelable {
	public boolean cancel();
}
