package viewmodels;

/** Marker types of default view-model factories of activities and fragments; no members. */
public interface DefaultFactories {
    interface ActivityEntry {
    }
    interface FragmentEntry {
    }
}
