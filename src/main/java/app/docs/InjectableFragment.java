package app.docs;

import androidx.viewbinding.ViewBinding;

import base.BaseFragment;
import base.BaseViewModel;

/** The filter screen's base: a scanner screen on its layout; the screen makes its own view model. */
public abstract class InjectableFragment<VB extends ViewBinding, VM extends BaseViewModel> extends BaseFragment<VB, VM> {
    public InjectableFragment(int layout) {
        super(layout);
    }
}
