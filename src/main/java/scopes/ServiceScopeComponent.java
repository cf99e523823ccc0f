package scopes;

/** Marks the service-scoped component; no members. */
public interface ServiceScopeComponent {
}
