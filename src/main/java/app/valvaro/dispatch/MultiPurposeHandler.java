package app.valvaro.dispatch;

/**
 * Ties a screen (the target) to the lists and background results that report back to it; the
 * code tells which of the screen's actions the handler stands for. The adapters that hold one
 * (distributors: 20, past bulk orders: 4) reach their screen through {@link #target}.
 */
public final class MultiPurposeHandler {

    /** The screen or object the handler acts on. */
    public final Object target;

    /** Which action of the target this handler stands for. */
    public final int code;

    public MultiPurposeHandler(Object target, int code) {
        this.target = target;
        this.code = code;
    }
}
