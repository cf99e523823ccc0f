/*
 * Abstract type with an empty body that joins a scope interface, a builder entry, a lifecycle
 * entry and a marker.
 */
package com.example.new_file_manager;

import scopes.RetainedScopeComponent;

import componentmanagers.ActivityComponents;

public abstract class ActivityRetainedComponentBase
        implements
        RetainedScopeComponent,
        ActivityComponents.BuilderEntry,
        componentmanagers.RetainedComponents.LifecycleEntry,
        componentcore.ComponentMarker
{
}
