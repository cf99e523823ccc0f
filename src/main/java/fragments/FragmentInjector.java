package fragments;

/** Marks a fragment injector; no members. */
public interface FragmentInjector {
}
