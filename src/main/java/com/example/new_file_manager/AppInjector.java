/*
 * Declares one method, inject, which takes an App instance.
 */
package com.example.new_file_manager;

public interface AppInjector {
    void inject(App app);
}
