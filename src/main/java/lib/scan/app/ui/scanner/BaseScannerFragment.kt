package lib.scan.app.ui.scanner

import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import base.BaseFragment
import base.BaseViewModel

/** A scanner screen on [BaseFragment]: it sets up its views, then binds its view model. */
abstract class BaseScannerFragment<VB : ViewBinding>(@LayoutRes layoutId: Int) : BaseFragment<VB, BaseViewModel>(layoutId) {
    open fun onInitViews() {}
    open fun initViewModel() {}

    override fun setupViews() = onInitViews()

    override fun onBindViewModel() {
        super.onBindViewModel()
        initViewModel()
    }
}
