package componentmanagers;

/** Marker types of fragment component builders; no members. */
public interface FragmentComponents {
    interface BuilderEntry {
    }
}
