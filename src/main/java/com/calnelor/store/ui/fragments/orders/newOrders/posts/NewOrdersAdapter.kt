/*
 * Adapter for new orders. It keeps the Response_data list and the lifecycle forwarding of
 * BaseAdapter, and every row is a NewOrdersPostItemViewHolder.
 */
package com.calnelor.store.ui.fragments.orders.newOrders.posts

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.calnelor.store.data.model.ongoingOrders.Response_data
import com.calnelor.store.ui.base.BaseAdapter
import java.util.ArrayList

class NewOrdersAdapter(parentLifecycle: Lifecycle, posts: ArrayList<Response_data>) :
    BaseAdapter<Response_data, NewOrdersPostItemViewHolder>(parentLifecycle, posts) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewOrdersPostItemViewHolder {
        return NewOrdersPostItemViewHolder(parent)
    }
}
