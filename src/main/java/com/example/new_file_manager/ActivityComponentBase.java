/*
 * Bundles many injector, scope, factory-entry and builder-entry interfaces into one abstract type
 * that declares no members of its own.
 */
package com.example.new_file_manager;

import pages.PageActivityInjector;

import viewer.ViewerActivityInjector;

import scopes.ActivityScopeComponent;

import componentmanagers.FragmentComponents;

import activities.ActivityInjector;

import hosts.HostActivityInjector;

/**
 * The body is empty, so a concrete subclass must supply whatever the listed interfaces declare.
 */
public abstract class ActivityComponentBase
        implements
        ActivityInjector,
        HostActivityInjector,
        PageActivityInjector,
        pages.PageHostActivityInjector,
        ViewerActivityInjector,
        ActivityScopeComponent,
        viewmodels.DefaultFactories.ActivityEntry,
        FragmentComponents.BuilderEntry,
        componentmanagers.ViewComponents.BuilderEntry,
        componentcore.ComponentMarker
{
}
