package screens;

/** Marks a screen fragment injector; no members. */
public interface ScreenFragmentInjector {
}
