/*
 * Outcome of an API call: the no-argument constructor means success with an empty message, and the
 * String constructor means failure carrying that message.
 */
package app.ads;

public class ApiResult {
    private boolean success;
    private String message;

    public ApiResult() {
        this.success = true;
        this.message = "";
    }

    public ApiResult(String errorMessage) {
        this.success = false;
        this.message = errorMessage;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public String getMessage() {
        return this.message;
    }
}
