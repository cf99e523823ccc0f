package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Base class for items that wrap a model. Fixed overrides send create and bind to abstract
 * subclass methods, and equality, hashing and toString all follow the model. Two items with equal
 * models are therefore equal even across subclasses, which is how ItemDiffCallback matches them.
 * hashCode uses the same model, so it stays consistent with equals.
 */
abstract class ModelAdapterItem(
    final override val model: Any
) : Item {

    final override fun create(
        inflater: LayoutInflater,
        parent: ViewGroup,
        dependencies: ItemDependencies
    ): RecyclerView.ViewHolder {
        return createViewHolder(
            inflater, parent, dependencies
        )
    }

    abstract fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        dependencies: ItemDependencies
    ): RecyclerView.ViewHolder

    final override fun bind(viewHolder: RecyclerView.ViewHolder, dependencies: ItemDependencies) {
        bindViewHolder(viewHolder, dependencies)
    }

    abstract fun bindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        dependencies: ItemDependencies
    )

    final override fun equals(other: Any?): Boolean {
        // Any Item whose model is equal matches, whatever its class. A non-Item or null gives a
        // null model and so compares unequal.
        return (model == (other as? Item)?.model)
    }

    final override fun hashCode(): Int {
        return model.hashCode()
    }

    final override fun toString(): String {
        return model.toString()
    }
}
