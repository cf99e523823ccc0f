package media;

/** Marks a media fragment injector; no members. */
public interface MediaFragmentInjector {
}
