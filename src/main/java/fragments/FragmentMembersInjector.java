package fragments;

/** Marks a fragment members injector; no members. */
public interface FragmentMembersInjector {
}
