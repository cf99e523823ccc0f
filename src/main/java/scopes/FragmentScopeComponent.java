package scopes;

/** Marks the fragment-scoped component; no members. */
public interface FragmentScopeComponent {
}
