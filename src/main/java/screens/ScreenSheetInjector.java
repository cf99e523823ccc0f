package screens;

/** Marks a screen sheet injector; no members. */
public interface ScreenSheetInjector {
}
