/*
 * Shows a list of ProductItem plans in one of five row layouts and styles each row by its selected
 * flag. The layout is fixed for the whole adapter by the constructor's viewType. onBindViewHolder
 * fills whichever binding the holder carries. A tap builds a new list in which only that position
 * is selected, passes the chosen item to callback and submits the list, so DiffUtil rebinds the
 * rows whose selection changed.
 */
package app.paywall

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import app.databinding.ProductCardBinding
import app.databinding.ProductDetailBinding
import app.databinding.ProductRowBinding
import app.databinding.ProductStrikeBinding
import app.databinding.ProductTickBinding
import com.rock.premium.ProjectType
import com.rock.premium.R

class ProductListAdapter(
    private val viewType: Int,
    private val projectType: ProjectType,
    private val callback: (iap: ProductItem) -> Unit
) : ListAdapter<ProductItem, ProductViewHolder<out ViewBinding>>(ProductItem.DIFF_CALLBACK) {

    // Marks only the tapped item as selected and reports it
    private fun selectItem(position: Int, view: View) {
        // Copies every item instead of flipping selected in place, because areContentsTheSame
        // compares data-class values and mutated shared objects would look unchanged to DiffUtil.
        // Tapping position 1 of three items gives selected flags false, true, false.
        val newList = currentList.mapIndexed { index, item ->
            item.copy(selected = index == position)
        }
        // The callback gets the copied item with selected set to true, before submitList starts
        // its diff.
        callback.invoke(newList[position])
        submitList(newList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder<out ViewBinding> {
        val inflater = LayoutInflater.from(parent.context)
        // The choice reads the adapter's constructor viewType, not this method's parameter, so
        // every row gets the same layout; an unmatched value falls back to the card layout.
        val binding = when {
            isTypeZero(this@ProductListAdapter.viewType) ->
                ProductCardBinding.inflate(inflater, parent, false)
            isTypeOne(this@ProductListAdapter.viewType) ->
                ProductRowBinding.inflate(inflater, parent, false)
            isTypeTwo(this@ProductListAdapter.viewType) ->
                ProductStrikeBinding.inflate(inflater, parent, false)
            isTypeThree(this@ProductListAdapter.viewType) ->
                ProductDetailBinding.inflate(inflater, parent, false)
            isTypeFour(this@ProductListAdapter.viewType) ->
                ProductTickBinding.inflate(inflater, parent, false)
            else ->
                ProductCardBinding.inflate(inflater, parent, false)
        }
        return ProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder<out ViewBinding>, position: Int) {
        val item = getItem(position)
        // Each branch sets every view it touches in both the selected and unselected paths,
        // because holders are recycled and would otherwise keep another item's colors, visibility
        // or background.
        when (val binding = holder.binding) {
            is ProductCardBinding -> {
                (item.tag?.isNotEmpty() == true).takeIf { it }?.let {
                    binding.tag.visibility = View.VISIBLE
                    binding.tag.text = item.tag
                } ?: run {
                    binding.tag.visibility = View.INVISIBLE
                }
                binding.title.text = item.getDisplayName(holder.context)
                binding.price.text = item.price
                binding.offer.text = item.offer
                binding.perTime.text = item.perTime
                binding.perTime.visibility = if (item.perTime.isEmpty()) View.INVISIBLE else View.VISIBLE
                // OR-ing the flag keeps the other paint flags and changes nothing when a recycled
                // view already has the strike set.
                binding.offer.paintFlags = binding.offer.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                if (item.selected) {
                    binding.card.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_card_selected)
                    binding.title.setTextColor(ContextCompat.getColor(holder.context, R.color.card_title_selected))
                    binding.price.setTextColor(ContextCompat.getColor(holder.context, R.color.card_price_selected))
                    binding.offer.setTextColor(ContextCompat.getColor(holder.context, R.color.card_text))
                    binding.perTime.setTextColor(ContextCompat.getColor(holder.context, R.color.card_per_time_selected))
                } else {
                    val color = ContextCompat.getColor(holder.context, R.color.card_text)
                    binding.title.setTextColor(color)
                    binding.price.setTextColor(color)
                    binding.offer.setTextColor(color)
                    binding.perTime.setTextColor(color)
                    binding.card.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_card)
                }
            }
            is ProductRowBinding -> {
                // A non-empty offerDays marks a trial: the title becomes the trial_days text
                // formatted with those days, and the subtitle appends perTime to the
                // trial_subtitle text. Otherwise perTime is the title and the subtitle is hidden.
                if (item.offerDays.isNotEmpty()) {
                    binding.subTitle.visibility = View.VISIBLE
                    binding.subTitle.text = holder.context.getString(R.string.trial_subtitle, item.offerDays) + item.perTime
                    binding.title.text = "" + holder.context.getString(R.string.trial_days, item.offerDays)
                } else {
                    binding.title.text = item.perTime
                    binding.subTitle.visibility = View.GONE
                }
                // The discount text is always set, but it shows only on the selected row and only
                // when save is non-empty.
                binding.off.text = item.save + " " + holder.context.getString(R.string.off)
                if (item.selected) {
                    binding.title.setTextColor(ContextCompat.getColor(holder.context, R.color.row_title_selected))
                    binding.subTitle.setTextColor(ContextCompat.getColor(holder.context, R.color.row_subtitle_selected))
                    binding.off.visibility = if (item.save.isNotEmpty()) View.VISIBLE else View.GONE
                    binding.icon.setImageResource(R.drawable.ic_row_selected)
                    binding.container.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_row_selected)
                } else {
                    binding.title.setTextColor(ContextCompat.getColor(holder.context, R.color.row_text))
                    binding.subTitle.setTextColor(ContextCompat.getColor(holder.context, R.color.row_text))
                    binding.off.visibility = View.GONE
                    binding.icon.setImageResource(R.drawable.ic_row)
                    binding.container.background = null
                }
            }
            is ProductStrikeBinding -> {
                binding.title.text = item.perTime
                binding.subTitle.text = item.getPriceSummary(holder.context)
                // The strike covers the whole summary from getPriceSummary, including its leading
                // and trailing spaces.
                binding.subTitle.paintFlags = binding.subTitle.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // The save label and value sit on two lines; this label and the subtitle appear
                // only on the selected item.
                binding.off.text = holder.context.getString(R.string.save_label) + "\n${item.save}"
                if (item.selected) {
                    binding.subTitle.visibility = View.VISIBLE
                    binding.off.visibility = if (item.save.isNotEmpty()) View.VISIBLE else View.GONE
                    binding.icon.setImageResource(R.drawable.ic_strike_selected)
                    binding.container.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_strike_selected)
                } else {
                    binding.subTitle.visibility = View.GONE
                    binding.off.visibility = View.GONE
                    binding.icon.setImageResource(R.drawable.ic_strike)
                    binding.container.background = null
                }
            }
            is ProductDetailBinding -> {
                // Used only in the selected path; save is a non-null String, so this hides the
                // discount only when save is empty.
                val offerCheck = {
                    if (item.save.isNullOrEmpty()) {
                        binding.off.visibility = View.GONE
                    } else {
                        binding.off.visibility = View.VISIBLE
                    }
                }
                if (item.selected) {
                    binding.subTitle.visibility = View.VISIBLE
                    offerCheck.invoke()
                    // Selected trial items show the trial_prefix text plus perTime, under a title
                    // built from offerDays.
                    if (item.offerDays.isNotEmpty()) {
                        binding.subTitle.text = holder.context.getString(R.string.trial_prefix) + item.perTime
                        binding.title.text = "" + holder.context.getString(R.string.trial_days, item.offerDays)
                    } else {
                        // For this project type the raw perTime becomes the subtitle unless it
                        // contains "Lifetime" (case-sensitive); other projects and such plans get
                        // the fixed detail_subtitle text.
                        if (projectType == ProjectType.FILE_MANGER && !item.perTime.contains("Lifetime")) {
                            binding.subTitle.text = "" + item.perTime
                        } else {
                            binding.subTitle.text = holder.itemView.context.getString(R.string.detail_subtitle)
                        }
                        binding.title.text = "" + "${item.getDisplayName(holder.context)} - ${item.price}"
                    }
                    binding.title.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.detail_title_selected))
                    binding.container.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_option_selected)
                } else {
                    // Unselected rows always show name and price, even for trial items, and hide
                    // both subtitle and discount.
                    binding.title.text = "" + "${item.getDisplayName(holder.context)} - ${item.price}"
                    binding.subTitle.visibility = View.GONE
                    binding.off.visibility = View.GONE
                    binding.title.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.detail_title))
                    binding.container.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_option)
                }
            }
            is ProductTickBinding -> {
                binding.price.text = "" + item.price
                binding.title.text = "" + item.getDisplayName(holder.context)
                if (item.selected) {
                    binding.container.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_option_selected)
                    binding.tick.visibility = View.VISIBLE
                } else {
                    binding.tick.visibility = View.GONE
                    binding.container.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_option)
                }
            }
        }
        // The listener is replaced on every bind and captures this bind's position, which
        // selectItem uses to index currentList.
        holder.itemView.setOnClickListener { v ->
            selectItem(position, v)
        }
    }
}
