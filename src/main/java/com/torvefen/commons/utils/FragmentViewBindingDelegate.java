/*
 * Lazily creates a ViewBinding for a fragment and caches it, with getValue acting as a Kotlin
 * property delegate. The cached binding is cleared when the fragment's current view lifecycle is
 * destroyed, or when the fragment itself is. The next access then inflates a binding from the
 * fragment's new view instead of returning one tied to a discarded view.
 */
package com.torvefen.commons.utils;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public final class FragmentViewBindingDelegate<T extends ViewBinding> {

    public final Fragment fragment;
    public final Function1<View, T> viewBindingFactory;

    public T binding = null;

    public FragmentViewBindingDelegate(Fragment fragment, Function1<? super View, ? extends T> viewBindingFactory) {
        this.fragment = fragment;
        // An unchecked cast that narrows the factory's wildcard types to View and T; the factory
        // is only invoked with a View.
        this.viewBindingFactory = (Function1<View, T>) viewBindingFactory;
        // Observes the fragment's own lifecycle and each of its view lifecycles, so the cached
        // binding is dropped when the view or the fragment is destroyed.
        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
                // Using the fragment as the LiveData owner keeps this observation alive for the
                // fragment's lifetime. Each new view lifecycle gets its own destroy observer, and
                // the null emitted when a view is torn down is skipped.
                fragment.getViewLifecycleOwnerLiveData().observe(fragment, viewOwner -> {
                    if (viewOwner != null) {
                        viewOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                            @Override public void onDestroy(LifecycleOwner viewLifecycleOwner) { binding = null; }
                        });
                    }
                });
            }
            // These four overrides only forward to the default no-op methods and change nothing.
            @Override public void onResume(LifecycleOwner owner) { DefaultLifecycleObserver.super.onResume(owner); }
            @Override public void onPause(LifecycleOwner owner) { DefaultLifecycleObserver.super.onPause(owner); }
            @Override public void onStart(LifecycleOwner owner) { DefaultLifecycleObserver.super.onStart(owner); }
            @Override public void onStop(LifecycleOwner owner) { DefaultLifecycleObserver.super.onStop(owner); }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                binding = null;
            }
        });
    }

    public T getValue(Fragment thisRef, KProperty<?> property) {
        if(binding != null) {
            return binding;
        }

        // getViewLifecycleOwner throws IllegalStateException when the fragment has no view at that
        // moment.
        Lifecycle lifecycle = fragment.getViewLifecycleOwner().getLifecycle();

        // INITIALIZED is the lowest state above DESTROYED, so this only throws when the view
        // lifecycle is already destroyed.
        if(lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED) == false) {
            throw new IllegalStateException("Could not retrieve a view binding " +
                    "when the fragment is not initialized.");
        }

        // requireView throws if there is no view. Otherwise the new binding is cached and
        // returned, so later calls return it without inflating again.
        return binding = viewBindingFactory.invoke(thisRef.requireView());
    }
}
