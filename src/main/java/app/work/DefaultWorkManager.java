package app.work;

/**
 * Adds nothing of its own; all behaviour comes from WorkerBase.
 */
public final class DefaultWorkManager extends WorkerBase {
}
