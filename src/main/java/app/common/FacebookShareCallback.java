/*
 * Receives the outcome of an IShare share call: success, cancel, or an error message.
 */
package app.common;

public interface FacebookShareCallback {
  void onSuccess();

  void onCancel();

  void onError(String error);
}
