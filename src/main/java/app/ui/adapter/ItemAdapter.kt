package app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.resources.AdConfig
import com.torvefen.docskanner.AdInsertionHelper
import app.viewbinding.observable
import kotlin.reflect.KClass
import android.view.LayoutInflater

/**
 * Shows a list of Item objects in a RecyclerView, with native ad slots placed between them by
 * AdInsertionHelper. Adapter positions are translated to list positions through that helper, and
 * view type 0 marks an ad. Every other view type is a hash of the item's class name, mapped to a
 * template item whose create builds the holder. Changing the dependencies rebinds every row
 * through notifyDataSetChanged.
 */
internal abstract class ItemAdapter(
    context: Context,
    items: List<Item> = emptyList(),
    dependencies: ItemDependencies = EmptyDependencies
) : ListAdapter<Item, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    private val adInsertionHelper = AdInsertionHelper(
        context,
        AdConfig.getNativeInSessionAdId(),
        this
    )

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Maps each view type to the template item that onCreateViewHolder asks to create a holder. It
     * is filled only through submitList.
     */
    private val typeToItem: MutableMap<ViewType, Item> = mutableMapOf()
    /**
     * When observable invokes this callback, every visible row is rebound, so items see the new
     * dependencies.
     */
    private val dependenciesDelegate = observable(
        dependencies,
        { _, _ -> notifyDataSetChanged() }
    )

    private var dependencies: ItemDependencies by dependenciesDelegate

    /**
     * Runs after the fields above are set, which submitList needs because it writes to typeToItem.
     * Moving this block above them would break construction.
     */
    init {
        submitItems(items)
    }

    /**
     * Called after a non-ad row is bound, but only when its holder implements HasListeners.
     */
    var viewBoundListener: ((Item, RecyclerView.ViewHolder) -> Unit)? = null

    public override fun submitList(list: List<Item>?) {
        list?.let { indexItemTypes(it) }
        super.submitList(list)
    }

    public override fun submitList(list: List<Item>?, commitCallback: Runnable?) {
        list?.let { indexItemTypes(it) }
        super.submitList(list, commitCallback)
    }

    /**
     * Keeps the first item of each class as the template for creating holders of its type. Types
     * absent from the new list keep their earlier template, as the old list may still be shown.
     */
    private fun indexItemTypes(list: List<Item>) {
        val seen = mutableSetOf<Int>()
        list.forEach { item ->
            val id = typeIdOf(item::class)
            if (seen.add(id)) {
                typeToItem[ViewType(id)] = item
            }
        }
    }

    fun getItemAt(position: Int): Item = currentList[position]

    /**
     * Counts ad slots as well as items, so positions passed to this adapter are adapter positions,
     * not list indexes.
     */
    override fun getItemCount() = adInsertionHelper.toAdapterPosition(currentList.size)

    override fun getItemViewType(position: Int): Int {
        // View type 0 is reserved for ad slots
        return if (adInsertionHelper.getAdItemViewType(position) == 0) {
            0
        } else {
            typeIdOf(getItemAt(adInsertionHelper.toOriginalPosition(position))::class)
        }
    }

    private fun typeIdOf(kc: KClass<*>): Int {
        // Two classes with the same qualified-name hash share a view type and therefore a
        // template.
        return ViewType(kc.qualifiedName?.hashCode() ?: 0).value
    }

    private fun submitItems(items: List<Item>) {
        // An empty initial list submits nothing, so no diff runs at construction.
        if (items.isNotEmpty()) {
            submitList(items)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder.itemViewType == 0) {
            adInsertionHelper.bindViewHolder(viewHolder)
        } else {
            // The adapter position has to be converted first, because ad slots make it differ from
            // the list index.
            val item = getItemAt(adInsertionHelper.toOriginalPosition(position))
            item.bind(viewHolder, dependencies)
            if (viewHolder is HasListeners) {
                viewBoundListener?.invoke(item, viewHolder)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == 0) {
            return adInsertionHelper.createAdViewHolder(parent)
        }
        // With no template for this type, for example one never submitted, a hidden zero-size
        // holder is returned instead of failing.
        val item = typeToItem[ViewType(viewType)]
        return item?.create(layoutInflater, parent, dependencies)
            ?: EmptyViewHolder(parent)
    }

    /**
     * Placeholder holder whose view is zero-sized and GONE, so it takes up no space in the list.
     */
    class EmptyViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        View(parent.context).apply {
            this.layoutParams = ViewGroup.LayoutParams(0, 0)
            this.visibility = View.GONE
        }
    )

}
