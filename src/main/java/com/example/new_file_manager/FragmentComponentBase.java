/*
 * Abstract type with an empty body that combines fragment injectors, screen and sheet injectors, a
 * media injector, a fragment scope, a default-factory entry, a view builder entry and a marker. A
 * concrete subclass must implement whatever those interfaces declare.
 */
package com.example.new_file_manager;

import app.docs.FilterFragmentInjector;

import scopes.FragmentScopeComponent;

import viewmodels.DefaultFactories;

import fragments.FragmentDependencyInjector;
import fragments.FragmentFieldInjector;
import fragments.FragmentInjector;

import componentmanagers.ViewComponents;

import lifecycle.LifecycleFragmentInjector;

import media.MediaFragmentInjector;

public abstract class FragmentComponentBase
        implements
        FilterFragmentInjector,
        FragmentInjector,
        fragments.FragmentMembersInjector,
        FragmentFieldInjector,
        FragmentDependencyInjector,
        LifecycleFragmentInjector,
        screens.ScreenFragmentInjector,
        screens.ScreenSheetInjector,
        MediaFragmentInjector,
        FragmentScopeComponent,
        DefaultFactories.FragmentEntry,
        ViewComponents.FragmentViewBuilderEntry,
        componentcore.ComponentMarker
{
}
