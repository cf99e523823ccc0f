package componentmanagers;

/** Marker types of activity component builders; no members. */
public interface ActivityComponents {
    interface BuilderEntry {
    }
}
