/*
 * Wraps any ViewBinding so PlanAdapter can dispatch on its class.
 */
package app.paywall

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class PlanViewHolder(val binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root)
