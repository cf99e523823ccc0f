package scopes;

/** Marks the retained (configuration-surviving) component; no members. */
public interface RetainedScopeComponent {
}
