package viewmodels;

/** Marker types of view-model factory entries; no members. */
public interface FactoryEntries {
    interface ViewModelEntry {
    }
}
