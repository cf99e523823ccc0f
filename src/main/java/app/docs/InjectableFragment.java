package app.docs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.torvefen.docskanner.ApplyFilterFragment;
import com.torvefen.docskanner.ui.base.BaseFragment;

import l8.a_2;

import m8.f;

import o8.b_2;
import o8.c_2;
import o8.d_2;

public abstract class InjectableFragment extends BaseFragment implements b_2 {
    public ContextWrapper contextWrapper;
    public boolean contextReady;
    /**
     * The field is volatile so that the double-checked read in getComponentManager sees a fully
     * built instance.
     */
    public volatile f componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectableFragment(int layout) {
        super(layout);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public f createComponentManager() {
        return new f(this);
    }

    public final f getComponentManager() {
        // Double-checked locking on componentLock means createComponentManager runs at most once
        // per fragment.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public Context getContext() {
        // Before attach, and while contextReady is false, this returns null. Otherwise it lazily
        // sets up the wrapper and returns it instead of the raw context.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
        return a_2.b(this, defaultFactory);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The condition holds on first attach, or when f.d of the existing wrapper is this same
        // activity.
        boolean valid = contextWrapper == null || f.d(contextWrapper) == activity;
        c_2.c(
                valid,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    public final void initContextWrapper() {
        // contextWrapper and contextReady are set together, and only once.
        if (contextWrapper == null) {
            contextWrapper = f.b(super.getContext(), this);
            contextReady = i8.a_2.a(super.getContext());
        }
    }

    public void injectIfNeeded() {
        // The flag is set before inject, so a re-entrant call or a thrown exception never injects
        // twice. The cast fails unless the component implements FilterFragmentInjector.
        if (!injected) {
            injected = true;
            FilterFragmentInjector injector = (FilterFragmentInjector) generatedComponent();
            injector.inject((ApplyFilterFragment) d_2.a(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater defaultInflater = super.onGetLayoutInflater(savedInstanceState);
        // cloneInContext leaves the default inflater unchanged and gives inflated views the
        // context from f.c.
        return defaultInflater.cloneInContext(f.c(defaultInflater, this));
    }
}
