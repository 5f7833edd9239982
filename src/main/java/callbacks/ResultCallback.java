package callbacks;

/**
 * One-shot result of a request: receives the server's message (success text or error) as its
 * only value. The add-device popup uses one for success and one for failure.
 */
public interface ResultCallback {
    void onResult(Object result);
}
