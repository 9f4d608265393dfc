package app.ads;

/**
 * A failed request: the HTTP status (or -1 when there was no answer) and its message.
 */
public class RequestError {
    private int code;
    private String message;

    public RequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
