/*
 * Application base that owns an AppComponentManager, whose factory builds an AppComponent around
 * an AppContextModule for this app. onCreate calls hiltInternalInject before super.onCreate. That
 * method casts the generated component to AppInjector and injects this instance as App.
 */
package com.example.new_file_manager;

import com.velvatra.videodownloader.utils.LMvdApp;

import componentmanagers.AppComponentManager;
import componentmanagers.ComponentFactory;

import componentcore.ComponentProvider;

public abstract class Hilt_App extends LMvdApp implements ComponentProvider {
  /**
   * Guards hiltInternalInject so that any call after the first does nothing.
   */
  private boolean injected = false;
  private final AppComponentManager componentManager = new AppComponentManager(new ComponentFactory(){
        @Override
        public Object get() {
          return AppComponent.builder().appContextModule(new componentmodules.AppContextModule(Hilt_App.this)).build();
        }
      });

  public ComponentProvider componentManager() {
    return applicationComponentManager();
  }

  public final AppComponentManager applicationComponentManager() {
    return componentManager;
  }

  public Hilt_App() {
  }

  @Override
  public final Object generatedComponent() {
    return applicationComponentManager().generatedComponent();
  }

  public void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((AppInjector) generatedComponent()).inject(((App)componentcore.Casts.uncheckedCast(this)));
    }
  }

  @Override
  public void onCreate() {
    hiltInternalInject();
    // Injection runs first, so injected fields are already set when LMvdApp.onCreate runs.
    super.onCreate();
  }
}
