package results;

/** Result type of background tasks that hand back nothing (they return null). */
public final class EmptyResult {
    private EmptyResult() {
    }
}
