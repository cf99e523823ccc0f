package activities;

/** Marks an activity injector; no members. */
public interface ActivityInjector {
}
