/*
 * Builds the application component through its nested builder. build() refuses to create the
 * component until an AppContextModule is set, so every instance holds a non-null module.
 */
package com.example.new_file_manager;

import componentmodules.AppContextModule;

/** The application component. App has no injected fields, so inject() has nothing to set. */
final class AppComponent implements AppInjector {
    private final AppContextModule appContextModule;

    /**
     * Private, so builder().appContextModule(...).build() is the only way to create one.
     */
    private AppComponent(AppContextModule appContextModule) {
        this.appContextModule = appContextModule;
    }

    static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(App app) {
    }

    static final class Builder {
        private AppContextModule appContextModule;

        Builder appContextModule(AppContextModule module) {
            this.appContextModule = module;
            return this;
        }

        AppComponent build() {
            if (appContextModule == null) throw new IllegalStateException("AppContextModule must be set");
            return new AppComponent(appContextModule);
        }
    }
}
