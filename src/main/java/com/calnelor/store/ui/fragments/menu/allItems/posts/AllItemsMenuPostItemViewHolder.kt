/*
 * Binds one product row of the menu list and its horizontal strip of variant rows. Observers on
 * PostItemViewModel fill the views and cache productId, productImg and valueCurrency in fields,
 * and they also write the status code into tvSetValue. A tap on llPopupMenu later reads those
 * cached values and hands them to PopupItemsClickHandler, which wires the popup's switch and
 * buttons back to this holder's view model. The observers must have emitted before the tap, or the
 * popup gets the empty defaults.
 */
package com.calnelor.store.ui.fragments.menu.allItems.posts

import android.content.Context
import android.graphics.Paint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calnelor.store.R
import com.calnelor.store.data.model.response.GetProductsResponse
import com.calnelor.store.di.component.ViewHolderComponent
import com.calnelor.store.ui.base.BaseItemViewHolder
import com.calnelor.store.utils.common.AppUitls
import com.github.zawadz88.materialpopupmenu.popupMenu
import kotlinx.android.synthetic.main.item_menu_main.view.*

class AllItemsMenuPostItemViewHolder(parent: ViewGroup) :
    BaseItemViewHolder<GetProductsResponse.DataBean.ItemsBean, PostItemViewModel>(
        R.layout.item_menu_main,
        parent
    ) {
    // Read only when an AdapterForItems is built, so a later currency change reaches the sub-item
    // rows only after the sub-list emits again.
    var valueCurrency = ""
    // Stays empty until productId emits; a popup opened before then sends an empty id to the view
    // model and the activities.
    var productId: String = ""
    var productImg: String = ""
    override fun injectDependencies(viewHolderComponent: ViewHolderComponent) =
        viewHolderComponent.inject(this)

    override fun setupObservers() {
        super.setupObservers()
        viewModel.productName.observe(this, { itemView.tvproductName.text = it.toString() })
        viewModel.productId.observe(this, { productId = it })
        viewModel.productDescription.observe(this, { itemView.tvDescription.text = it.toString() })
        // "1" = available, "2" = unavailable; read back when the popup menu opens
        viewModel.status.observe(this, {
            if (it) itemView.tvSetValue.text = "1"
            else itemView.tvSetValue.text = "2"
        })
        viewModel.currency.observe(this, { it ->
            valueCurrency = it

        })
        viewModel.productImage.observe(this, {
            Glide.with(itemView.context).load(it).into(itemView.ivImage)
            productImg = it
        })
        // This stream is nullable, so with no sub-list there is no observer and rlSubPosts gets no
        // adapter; each emission builds a fresh adapter, replacing the previous one.
        viewModel.responseSubList?.observe(this, {
            itemView.rlSubPosts.layoutManager = LinearLayoutManager(itemView.rlSubPosts.context)
            // Set last, so the horizontal manager is the one in effect.
            itemView.rlSubPosts.layoutManager = LinearLayoutManager(
                itemView.rlSubPosts.context,
                LinearLayoutManager.HORIZONTAL, false
            )
            itemView.rlSubPosts.adapter = AdapterForItems(viewModel, it, valueCurrency)


        })

    }

    override fun setupView(view: View) {
        itemView.llPopupMenu.setOnClickListener {
            // The status code travels as the text of tvSetValue; before status emits this is
            // whatever the layout holds, and the popup switch is then off unless that text is
            // exactly "1".
            Log.e("ItemClicked", "" + itemView.tvSetValue.text)
            onCustomItemsClicked(
                viewModel,
                itemView.context,
                productId,
                view,
                "" + itemView.tvSetValue.text,
                productImg
            )
        }

    }

    // Builds a one-section popup with a single custom item inflated from item_popup_menu; the
    // popup library calls PopupItemsClickHandler with that view, and this holder is passed along
    // so the handler can reach viewModel and the row's context.
    fun onCustomItemsClicked(
        viewModel: PostItemViewModel,
        context: Context,
        productId: String,
        view: View,
        value: String,
        productImg: String
    ) {
        val popupMenu = popupMenu {
            section {
                customItem {
                    layoutResId = R.layout.item_popup_menu
                    viewBoundCallback = PopupItemsClickHandler(
                        value,
                        this@AllItemsMenuPostItemViewHolder, productId, productImg
                    )
                }
            }
        }
        // Anchored to the view given to setupView.
        popupMenu.show(itemView.context, view)
    }


    // Shows one row per variant; the list and currency are fixed at construction, so new data
    // needs a new adapter.
    class AdapterForItems(
        var viewModel: PostItemViewModel,
        var subItems: List<GetProductsResponse.DataBean.ItemsBean.SubItemsBean>,
        var currency: String
    ) : RecyclerView.Adapter<AdapterForItems.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sub_mauin_menu, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItems(viewModel, subItems[position], currency)

        }

        override fun getItemCount(): Int {
            return subItems.size
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindItems(
                viewModel: PostItemViewModel, subItem: GetProductsResponse.DataBean.ItemsBean.SubItemsBean,
                currency: String
            ) {
                val tvName = itemView.findViewById(R.id.tvSubName) as TextView
                val tvPrice = itemView.findViewById(R.id.tvPrice) as TextView
                val discountPrice = itemView.findViewById(R.id.discount_price) as TextView
                val quantity = itemView.findViewById(R.id.quantity_left) as TextView
                val switchs = itemView.findViewById(R.id.btnSwitch) as SwitchCompat
                // Any language other than "en" gets the Portuguese word.
                val word: String = if (AppUitls.lang == "en") {
                    "Left"
                } else {
                    "Esquerdo"
                }
                tvName.text = subItem.name
                // With currency "USD" and price 10 this reads "USD 10", and a stock of 5 in
                // English gives " . 5 Left".
                tvPrice.text = currency + " " + subItem.product_price
                quantity.text = " . " + subItem.stock_quantity + " " + word
                // Clearing the strike flag in the else branch matters because a recycled row may
                // still carry it from an earlier discounted variant.
                if (subItem.discount != null) {
                    discountPrice.text = currency + " " + subItem.discount
                    discountPrice.visibility = View.VISIBLE
                    tvPrice.paintFlags = tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    discountPrice.visibility = View.GONE
                    tvPrice.paintFlags = tvPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
                // drop the listener of a recycled binding so setting the state doesn't report it
                switchs.setOnCheckedChangeListener(null)
                switchs.isChecked = subItem.isProduct_availability
                // Sends the variant id with "1" when turned on and "2" when turned off, the same
                // codes the product status uses.
                switchs.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) viewModel.onAvailableVariant("" + subItem.product_variant_id, "1")
                    else viewModel.onAvailableVariant("" + subItem.product_variant_id, "2")

                }
            }
        }
    }
}
