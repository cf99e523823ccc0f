package singletons;

/** Marker types of application-level entries; no members. */
public interface SingletonEntries {
    interface AppEntry {
    }
}
