package scopes;

/** Marks the activity-scoped component; no members. */
public interface ActivityScopeComponent {
}
