package fragments;

/** Marks a fragment dependency injector; no members. */
public interface FragmentDependencyInjector {
}
