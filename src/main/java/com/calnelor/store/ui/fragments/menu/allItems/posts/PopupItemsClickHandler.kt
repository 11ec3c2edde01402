/*
 * Binds the popup's custom item view each time the popup library shows it: an availability switch
 * and three rows that open the edit, variant and inventory screens for one product. All actions go
 * through the holder's view model and its row context, using the status code, id and image
 * captured when the menu was opened.
 */
package com.calnelor.store.ui.fragments.menu.allItems.posts

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat

import com.calnelor.store.R
import com.calnelor.store.ui.activity.addInventory.AddInventoryActivity
import com.calnelor.store.ui.activity.addNewItem.AddNewItemActivity
import com.calnelor.store.ui.activity.addVariant.AddVariantActivity

class PopupItemsClickHandler(
    private val value: String, private val holder: AllItemsMenuPostItemViewHolder,
    private val productId: String,
    private val productImg: String
) :
    (View) -> Unit {
    override fun invoke(view: View) {
        val switch = view.findViewById<SwitchCompat>(R.id.swirch)
        // Checked only when the status code is exactly "1"; the listener is attached afterwards,
        // so this initial state is not sent to onAvailableProduct.
        switch.isChecked = value == "1"
        switch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) holder.viewModel.onAvailableProduct("" + productId, "1")
            else holder.viewModel.onAvailableProduct("" + productId, "2")

        }
        val editItem = view.findViewById<LinearLayout>(R.id.llEditItem)
        editItem.setOnClickListener {
            holder.itemView.context.startActivity(
                Intent(holder.itemView.context, AddNewItemActivity::class.java)
                    .putExtra("PRODUCT_ID", "" + productId)
                    .putExtra("PRODUCT_IMAGE","" + productImg)
            )
        }
        val ll_variant = view.findViewById<LinearLayout>(R.id.ll_variant)
        // Only the edit screen also gets the image; the variant and inventory screens receive just
        // the id.
        ll_variant.setOnClickListener {
            holder.itemView.context.startActivity(
                Intent(holder.itemView.context, AddVariantActivity::class.java)
                    .putExtra("PRODUCT_ID", "" + productId)

            )
        }
        val ll_inventory = view.findViewById<LinearLayout>(R.id.ll_inventory)
        ll_inventory.setOnClickListener {
            holder.itemView.context.startActivity(
                Intent(holder.itemView.context, AddInventoryActivity::class.java)
                    .putExtra("PRODUCT_ID", "" + productId)

            )
        }
    }
}
