package base

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import commands.Command
import commands.Route
import messages.MessageAction
import androidx.navigation.NavDirections
import navigation.NavigationUtils

/**
 * A scanner screen on its layout: once its view exists it sets up its views, subscribes to its
 * view model's commands and routes, then loads its data.
 */
abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel>(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    abstract val viewBinding: VB
    abstract val viewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInit()
        setupViews()
        onBindViewModel()
        bindObservers()
        loadColors()
        onLoadData()
        onViewReady()
    }

    open fun onInit() {}
    open fun setupViews() {}
    open fun bindObservers() {}
    open fun loadColors() {}
    open fun onLoadData() {}
    open fun onViewReady() {}

    open fun onBindViewModel() {
        viewModel.commands.observe(viewLifecycleOwner) { command ->
            command ?: return@observe
            viewModel.consumed(command)
            onAction(command)
            onCommand(command)
        }
        viewModel.routes.observe(viewLifecycleOwner) { route ->
            route ?: return@observe
            viewModel.consumed(route)
            onRoute(route)
        }
    }

    /** Shows the view model's messages; screens add their own commands. */
    open fun onAction(command: Command) {
        if (command is MessageAction) Toast.makeText(context, command.message, Toast.LENGTH_LONG).show()
    }

    open fun onCommand(command: Command) {}
    /** A route that names a move in the graph is taken there. */
    open fun onRoute(route: Route) {
        if (route is NavDirections) NavigationUtils.getNavController(this).navigate(route)
    }
}
