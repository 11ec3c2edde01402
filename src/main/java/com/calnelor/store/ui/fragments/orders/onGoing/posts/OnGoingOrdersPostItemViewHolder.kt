/*
 * Binds one ongoing order to a list row and opens its details when the card is tapped.
 * setupObservers copies the item view model's values into the row's text views and keeps the order
 * id and number in fields. The click listener is set once in setupView and reads those fields at
 * tap time, so it uses whichever order was bound last.
 */
package com.calnelor.store.ui.fragments.orders.onGoing.posts

import android.content.Intent
import android.view.View
import android.view.ViewGroup

import com.calnelor.store.R
import com.calnelor.store.data.model.ongoingOrders.Response_data
import com.calnelor.store.di.component.ViewHolderComponent
import com.calnelor.store.ui.activity.orderdetails.OrderDetailsActivity
import com.calnelor.store.ui.base.BaseItemViewHolder

import kotlinx.android.synthetic.main.item_orders.view.*

class OnGoingOrdersPostItemViewHolder(parent: ViewGroup) :
        BaseItemViewHolder<Response_data, PostItemViewModel>(R.layout.item_orders, parent) {
  // Both start as 0 and are replaced by the observers, so a tap before they fire sends "0" for
  // both extras.
  var orderId:Any =0;
  var orderNumber:Any =0;
    override fun injectDependencies(viewHolderComponent: ViewHolderComponent) {
        viewHolderComponent.inject(this)
    }

    override fun setupView(view: View) {


        itemView.cardView.setOnClickListener {

            // Both extras are sent as strings via toString, whatever type the observers stored.
            itemView.context.startActivity(
                Intent(itemView.context, OrderDetailsActivity::class.java).putExtra("ORDER_ID", orderId.toString()).putExtra("ORDER_NO", orderNumber.toString())
            )

        }
    }

    override fun setupObservers() {
        super.setupObservers()

        viewModel.items.observe(this, {
            itemView.tvItems.text = it.toString()


        })

        // Safe calls skip observing when the LiveData is null, whereas orderStatusId below uses
        // `!!` and throws instead.
        viewModel.order_number?.observe(this, {
           this.orderNumber=it;
            // The view model supplies a bare number, so the "#" prefix is added here.
            itemView.tvOrderNumber.text = "#$orderNumber"


        })

        viewModel.order_id?.observe(this, {

            this.orderId=it;
        })

        viewModel.time.observe(this, {
            itemView.tvTimeText.text = it.toString()


        })

        viewModel.paid.observe(this, {
            itemView.tvPaid.text = it.toString()


        })

        viewModel.amount.observe(this, {
            itemView.tvAmount.text = it.toString()


        })

        viewModel.order_status.observe(this, {
            itemView.tvOrderStatus.text = it.toString()


        })

        // Status 1 shows the action buttons, any other status the summary layout
        viewModel.orderStatusId!!.observe(this, {

            if (it != 1) {


                itemView.llBottomActions.visibility = View.GONE
                itemView.llBottomLayout.visibility = View.VISIBLE
            } else {

                itemView.llBottomActions.visibility = View.VISIBLE
                itemView.llBottomLayout.visibility = View.GONE

            }


        })
    }

}
