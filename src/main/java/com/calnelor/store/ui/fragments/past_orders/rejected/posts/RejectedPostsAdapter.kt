/*
 * Turns order records into rows that all use RejectedPostItemViewHolder. The list and parent
 * lifecycle are handed to BaseAdapter.
 */
package com.calnelor.store.ui.fragments.past_orders.rejected.posts

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.calnelor.store.data.model.ongoingOrders.Response_data
import com.calnelor.store.ui.base.BaseAdapter
import java.util.ArrayList

/**
 * Shared by the Completed, Cancelled and Rejected tabs.
 */
class RejectedPostsAdapter(parentLifecycle: Lifecycle, posts: ArrayList<Response_data>) :
    BaseAdapter<Response_data, RejectedPostItemViewHolder>(parentLifecycle, posts) {
    /**
     * viewType is not read, so every row gets the same past-order holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RejectedPostItemViewHolder {
        return RejectedPostItemViewHolder(parent)
    }
}
