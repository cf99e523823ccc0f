package componentcore;

/** Marks a generated component; no members. */
public interface ComponentMarker {
}
