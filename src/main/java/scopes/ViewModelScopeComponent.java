package scopes;

/** Marks the view-model-scoped component; no members. */
public interface ViewModelScopeComponent {
}
