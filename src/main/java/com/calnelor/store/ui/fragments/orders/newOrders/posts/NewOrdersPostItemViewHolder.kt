/*
 * Binds one order row to its PostItemViewModel. The observers copy the view model's LiveData into
 * the row's text views and switch which action buttons and bottom sections are visible. The order
 * id and number are cached in fields by their observers, so the click handlers set in setupView
 * can use them. Tapping the card opens OrderDetailsActivity with both values as string extras. The
 * Reject, Accept and Assign buttons pass the id as a string to the matching view-model call.
 */
package com.calnelor.store.ui.fragments.orders.newOrders.posts

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import com.calnelor.store.R
import com.calnelor.store.data.model.ongoingOrders.Response_data
import com.calnelor.store.di.component.ViewHolderComponent
import com.calnelor.store.ui.activity.orderdetails.OrderDetailsActivity
import com.calnelor.store.ui.base.BaseItemViewHolder

class NewOrdersPostItemViewHolder(parent: ViewGroup) :
    BaseItemViewHolder<Response_data, PostItemViewModel>(R.layout.item_orders, parent) {

    /**
     * Stays 0 until the order_id observer fires; a click before then sends "0".
     */
    var orderId: Any = 0
    var orderNumber:Any=0
    override fun injectDependencies(viewHolderComponent: ViewHolderComponent) {
        viewHolderComponent.inject(this)
    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.items.observe(this, {
            itemView.findViewById<TextView>(R.id.tvItems).text = it.toString()
        })
        // If order_id is null, no observer is attached and orderId keeps its last value.
        viewModel.order_id?.observe(this, {
            orderId = it
        })
        viewModel.order_number?.observe(this, {
            orderNumber = it
            // Shown with a "#" prefix, for example 1024 becomes "#1024".
            itemView.findViewById<TextView>(R.id.tvOrderNumber).text = "#$it"
        })
        viewModel.time.observe(this, {
            itemView.findViewById<TextView>(R.id.tvTimeText).text = it.toString()
        })
        viewModel.paid.observe(this, {
            itemView.findViewById<TextView>(R.id.tvPaid).text = it.toString()
        })
        viewModel.actions.observe(this, {
            // The buttons of a reused row are hidden first; matching actions switch theirs to
            // VISIBLE.
            itemView.findViewById<LinearLayout>(R.id.llRejectBtn).visibility=View.GONE
            itemView.findViewById<LinearLayout>(R.id.llAcceptBtn).visibility=View.GONE
            itemView.findViewById<LinearLayout>(R.id.llAssignBtn).visibility=View.GONE
            // Unknown button_action values are ignored, and a repeated action only sets VISIBLE
            // again.
            for(i in 0 until it.action_buttons.size){
                when(it.action_buttons[i].button_action){
                    "REJECT" -> itemView.findViewById<LinearLayout>(R.id.llRejectBtn).visibility=View.VISIBLE
                    "ACCEPT" -> itemView.findViewById<LinearLayout>(R.id.llAcceptBtn).visibility=View.VISIBLE
                    "ASSIGN" -> itemView.findViewById<LinearLayout>(R.id.llAssignBtn).visibility=View.VISIBLE
                }
            }

        })
        viewModel.amount.observe(this, {
            itemView.findViewById<TextView>(R.id.tvAmount).text = it.toString()
        })
        viewModel.order_status.observe(this, {
            itemView.findViewById<TextView>(R.id.tvOrderStatus).text = it.toString()
        })
        viewModel.autoAssignDriverSuccess.observe(this,{
            itemView.findViewById<TextView>(R.id.tvAssigned).text = "Order Assigned"
        })
        viewModel.rejectOrderSuccess.observe(this,{
            itemView.findViewById<TextView>(R.id.tvRejected).text = "Rejected"
        })
        // The `!!` throws if orderStatusId is null. A status of 1 shows the action row and hides
        // the bottom layout; any other value reverses both.
        viewModel.orderStatusId!!.observe(this, Observer<Int> {
            if(it == 1){
                itemView.findViewById<LinearLayout>(R.id.llBottomActions).visibility=View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.llBottomLayout).visibility=View.GONE
            }else{
                itemView.findViewById<LinearLayout>(R.id.llBottomActions).visibility=View.GONE
                itemView.findViewById<LinearLayout>(R.id.llBottomLayout).visibility=View.VISIBLE
            }
        })
    }

    override fun setupView(view: View) {
        itemView.findViewById<CardView>(R.id.cardView).setOnClickListener {
            // Both extras are built with string templates, so an order id of 57 arrives as "57".
            itemView.context.startActivity(Intent(itemView.context, OrderDetailsActivity::class.java)
                .putExtra("ORDER_ID","$orderId")
                .putExtra("ORDER_NO","$orderNumber"))
        }


        itemView.findViewById<LinearLayout>(R.id.llRejectBtn).setOnClickListener {
            // The id comes from the cached field, not from the bound item at click time.
            viewModel.onRejectButton("$orderId")
        }
        itemView.findViewById<LinearLayout>(R.id.llAcceptBtn).setOnClickListener {
            viewModel.onAcceptButton("$orderId")
        }
        itemView.findViewById<LinearLayout>(R.id.llAssignBtn).setOnClickListener {
            viewModel.onAssignButton("$orderId")
        }
    }
}
