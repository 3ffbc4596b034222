package kh.hyper.event;

/**
 * The thread that a @Handle method runs on.
 */
public enum HandleThreadType {
    PROTO
}
