/*
 * Abstract type with an empty body that joins AppInjector, two entry interfaces and a marker.
 */
package com.example.new_file_manager;

import singletons.SingletonEntries;

import componentmanagers.RetainedComponents;

public abstract class SingletonComponentBase
        implements
        AppInjector,
        SingletonEntries.AppEntry,
        RetainedComponents.BuilderEntry,
        componentcore.ComponentMarker
{
}
