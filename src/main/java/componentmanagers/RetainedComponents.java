package componentmanagers;

/** Marker types of retained component builders and lifecycles; no members. */
public interface RetainedComponents {
    interface LifecycleEntry {
    }
    interface BuilderEntry {
    }
}
