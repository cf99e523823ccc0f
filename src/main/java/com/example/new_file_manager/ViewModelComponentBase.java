/*
 * Abstract class with no members of its own that joins three interfaces into one type for
 * subclasses.
 */
package com.example.new_file_manager;

import scopes.ViewModelScopeComponent;

import viewmodels.FactoryEntries;

import componentcore.ComponentMarker;

public abstract class ViewModelComponentBase
        implements
        ViewModelScopeComponent,
        FactoryEntries.ViewModelEntry,
        ComponentMarker
{
}
