package fragments;

/** Marks a fragment field injector; no members. */
public interface FragmentFieldInjector {
}
