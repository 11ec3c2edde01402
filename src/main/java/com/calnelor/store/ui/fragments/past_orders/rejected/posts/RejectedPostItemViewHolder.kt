/*
 * Binds one order record's row through PostItemViewModel's LiveData and opens the order details
 * screen when the card is tapped. The observers copy each field into its view and also keep the
 * order's id and number in orderId and orderNumber. The click listener reads those two fields only
 * when the card is tapped, so it sends whatever values the observers last delivered.
 */
package com.calnelor.store.ui.fragments.past_orders.rejected.posts

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.calnelor.store.R
import com.calnelor.store.data.model.ongoingOrders.Response_data
import com.calnelor.store.di.component.ViewHolderComponent
import com.calnelor.store.ui.activity.orderdetails.OrderDetailsActivity
import com.calnelor.store.ui.base.BaseItemViewHolder
import com.calnelor.store.ui.fragments.orders.onGoing.posts.PostItemViewModel
import kotlinx.android.synthetic.main.item_orders.view.*

/**
 * A past (completed, cancelled or rejected) order row; a tap opens the order's details.
 */
class RejectedPostItemViewHolder(parent: ViewGroup) :
    BaseItemViewHolder<Response_data, PostItemViewModel>(R.layout.item_orders, parent) {

    // Stays 0 until the order_id observer fires. Because it is typed Any, it is sent as its
    // toString() form.
    var orderId: Any = 0
    var orderNumber: Any = 0

    override fun injectDependencies(viewHolderComponent: ViewHolderComponent) {
        viewHolderComponent.inject(this)
    }

    override fun setupView(view: View) {
        itemView.cardView.setOnClickListener {
            // Both extras are strings, so a tap before the ids arrive sends "0" for each.
            itemView.context.startActivity(
                Intent(itemView.context, OrderDetailsActivity::class.java)
                    .putExtra("ORDER_ID", orderId.toString())
                    .putExtra("ORDER_NO", orderNumber.toString())
            )
        }
    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.items.observe(this) { itemView.tvItems.text = it.toString() }
        // order_number and order_id are nullable LiveData. When either is null, no observer is
        // added and the stored value stays 0.
        viewModel.order_number?.observe(this) {
            orderNumber = it
            // For example, order number 1234 shows as "#1234".
            itemView.tvOrderNumber.text = "#$it"
        }
        viewModel.order_id?.observe(this) { orderId = it }
        viewModel.time.observe(this) { itemView.tvTimeText.text = it.toString() }
        viewModel.paid.observe(this) { itemView.tvPaid.text = it.toString() }
        viewModel.amount.observe(this) { itemView.tvAmount.text = it.toString() }
        viewModel.order_status.observe(this) { itemView.tvOrderStatus.text = it.toString() }
        // As in the ongoing row: status 1 shows the action row, any other the summary layout.
        viewModel.orderStatusId!!.observe(this) {
            // Exactly one of the two layouts is visible. Status 1 shows llBottomActions and hides
            // llBottomLayout; any other status, such as 3, does the reverse.
            itemView.llBottomActions.visibility = if (it == 1) View.VISIBLE else View.GONE
            itemView.llBottomLayout.visibility = if (it == 1) View.GONE else View.VISIBLE
        }
    }
}
