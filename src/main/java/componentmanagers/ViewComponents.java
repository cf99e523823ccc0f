package componentmanagers;

/** Marker types of view component builders; no members. */
public interface ViewComponents {
    interface BuilderEntry {
    }
    interface FragmentViewBuilderEntry {
    }
}
