/*
 * Feeds a RecyclerView list of ScrollableItem rows through ListAdapter, which diffs each submitted
 * list with ScrollableItem's callback. The constructor's viewType picks one layout for every
 * holder the adapter creates, and bindItem branches on the holder's binding class to fill it. The
 * two icon-and-title layouts read name and resId from the item at the bound position. The
 * detail-sheet and stats-row layouts ignore the item and fill five fixed label slots with strings
 * and left icons chosen by projectType.
 */
package app.paywall

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.databinding.DetailSheetBinding
import app.databinding.IconTextSmallBinding
import app.databinding.ImageTextBinding
import app.databinding.StatsRowBinding
import com.rock.premium.ProjectType
import com.rock.premium.R

/**
 * viewType is fixed for the life of the adapter; projectType only affects holders built on
 * DetailSheetBinding or StatsRowBinding.
 */
class PlanAdapter(
    private val viewType: Int,
    private val projectType: ProjectType,
) : ListAdapter<ScrollableItem, PlanViewHolder>(ScrollableItem.getDiffCallback()) {

    /**
     * Dispatches on the binding's concrete class rather than on a view type, so the branch taken
     * always matches the layout inflated in onCreateViewHolder. A binding of any other class
     * matches no branch and leaves the row untouched.
     */
    private fun bindItem(holder: PlanViewHolder, position: Int) {
        val binding = holder.binding
        val context = holder.itemView.context
        when (binding) {

            is ImageTextBinding -> {
                // Only name and resId are shown; the item's bg value is not read anywhere in this
                // adapter.
                val item = getItem(position)
                binding.icon.setImageResource(item.resId)
                binding.title.text = item.name
            }

            is IconTextSmallBinding -> {
                // Same filling as the large layout, applied to the smaller icon-and-title row that
                // view types 1 and 2 both use.
                val item = getItem(position)
                binding.icon.setImageResource(item.resId)
                binding.title.text = item.name
            }

            is DetailSheetBinding -> {
                // Neither branch reads the list item, so every row of this layout shows identical
                // content. A projectType other than VIDEO_PLAYER or FILE_MANGER sets nothing and
                // leaves the texts and drawables from the layout.
                if (projectType == ProjectType.VIDEO_PLAYER) {
                    binding.emptyText.text = context.getString(R.string.e)
                    // The four arguments are left, top, right, bottom, and 0 clears a slot, so
                    // each label ends up with only a left icon drawn at its intrinsic size.
                    binding.emptyText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.D, 0, 0, 0
                    )
                    binding.countLabel.text = context.getString(R.string.v)
                    binding.countLabel.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.v, 0, 0, 0
                    )
                    binding.listView.text = context.getString(R.string.C)
                    binding.listView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.B, 0, 0, 0
                    )
                    binding.animation.text = context.getString(R.string.c)
                    binding.animation.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.z, 0, 0, 0
                    )
                    binding.actionIcon.text = context.getString(R.string.l)
                    binding.actionIcon.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.x, 0, 0, 0
                    )
                } else if (projectType == ProjectType.FILE_MANGER) {
                    // Fills the same five views as the video branch, in a different order; only
                    // countLabel gets the same string and icon (R.string.v, R.drawable.v) under
                    // both project types.
                    binding.actionIcon.text = context.getString(R.string.h)
                    binding.actionIcon.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.u, 0, 0, 0
                    )

                    binding.countLabel.text = context.getString(R.string.v)
                    binding.countLabel.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.v, 0, 0, 0
                    )

                    binding.emptyText.text = context.getString(R.string.r)
                    binding.emptyText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.y, 0, 0, 0
                    )

                    binding.listView.text = context.getString(R.string.H)
                    binding.listView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.C, 0, 0, 0
                    )
                    binding.animation.text = context.getString(R.string.w)
                    binding.animation.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.A, 0, 0, 0
                    )
                }
            }

            is StatsRowBinding -> {
                // Five labels filled in fixed order; as with the detail sheet, the item at
                // position is never read and other project types keep the layout defaults.
                if (projectType == ProjectType.VIDEO_PLAYER) {
                    binding.labelOne.text = context.getString(R.string.e)
                    binding.labelOne.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.D, 0, 0, 0
                    )
                    binding.labelTwo.text = context.getString(R.string.v)
                    binding.labelTwo.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.v, 0, 0, 0
                    )
                    binding.labelThree.text = context.getString(R.string.C)
                    binding.labelThree.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.B, 0, 0, 0
                    )
                    binding.labelFour.text = context.getString(R.string.q)
                    binding.labelFour.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.z, 0, 0, 0
                    )
                    binding.labelFive.text = context.getString(R.string.j)
                    binding.labelFive.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.w, 0, 0, 0
                    )

                } else if (projectType == ProjectType.FILE_MANGER) {
                    // labelTwo gets the same string and icon under both project types; the other
                    // four labels differ.
                    binding.labelOne.text = context.getString(R.string.d)
                    binding.labelOne.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.y, 0, 0, 0
                    )
                    binding.labelTwo.text = context.getString(R.string.v)
                    binding.labelTwo.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.v, 0, 0, 0
                    )
                    binding.labelThree.text = context.getString(R.string.l)
                    binding.labelThree.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.x, 0, 0, 0
                    )
                    binding.labelFour.text = context.getString(R.string.H)
                    binding.labelFour.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.C, 0, 0, 0
                    )
                    binding.labelFive.text = context.getString(R.string.w)
                    binding.labelFive.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.A, 0, 0, 0
                    )
                }
            }
        }
    }

    /**
     * The viewType argument RecyclerView passes in is not consulted; the constructor's viewType
     * decides, so one adapter never mixes layouts. Example: an adapter built with 2 inflates
     * IconTextSmallBinding for every row, and one built with 7 or -1 falls to the else branch and
     * gets ImageTextBinding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        return when {
            isTypeZero(this.viewType) -> {
                // attachToParent is false because RecyclerView adds the item view itself; passing
                // parent still lets the root's XML layout params apply.
                val itemViewBinding = ImageTextBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                PlanViewHolder(itemViewBinding)
            }

            // Types 1 and 2 share one layout, so bindItem cannot tell their rows apart.
            isTypeOne(this.viewType) || isTypeTwo(this.viewType) -> {
                val itemViewBinding = IconTextSmallBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                PlanViewHolder(itemViewBinding)
            }

            isTypeThree(this.viewType) -> {
                val itemViewBinding = DetailSheetBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                PlanViewHolder(itemViewBinding)
            }

            isTypeFour(this.viewType) -> {
                val itemViewBinding =
                    StatsRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                PlanViewHolder(itemViewBinding)
            }

            else -> {
                val itemViewBinding =
                    ImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                PlanViewHolder(itemViewBinding)
            }
        }
    }

    /**
     * Called for each position as it appears or changes after a diff; for the two item-driven
     * layouts bindItem rewrites both icon and title, so a recycled holder shows none of its
     * earlier row.
     */
    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        bindItem(holder, position)
    }
}
