/*
 * Turns a list of ongoing-order records into rows. The list and parent lifecycle go to
 * BaseAdapter; this class only picks the view holder.
 */
package com.calnelor.store.ui.fragments.orders.onGoing.posts

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.calnelor.store.data.model.ongoingOrders.Response_data
import com.calnelor.store.ui.base.BaseAdapter
import java.util.ArrayList

class OnGoingPostsAdapter(parentLifecycle: Lifecycle, posts: ArrayList<Response_data>) :
    BaseAdapter<Response_data, OnGoingOrdersPostItemViewHolder>(parentLifecycle, posts) {
    /**
     * viewType is never read, so every row gets the same OnGoingOrdersPostItemViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnGoingOrdersPostItemViewHolder {
        return OnGoingOrdersPostItemViewHolder(parent)
    }
}
