/*
 * Adapter for product items. List handling and lifecycle forwarding come from BaseAdapter, and
 * every row is an AllItemsMenuPostItemViewHolder, whatever the viewType.
 */
package com.calnelor.store.ui.fragments.menu.allItems.posts

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.calnelor.store.data.model.response.GetProductsResponse
import com.calnelor.store.ui.base.BaseAdapter
import java.util.ArrayList

/**
 * Product rows of the menu lists and of the product search.
 */
class AllItemsPostsAdapter(
    parentLifecycle: Lifecycle,
    posts: ArrayList<GetProductsResponse.DataBean.ItemsBean>
) : BaseAdapter<GetProductsResponse.DataBean.ItemsBean, AllItemsMenuPostItemViewHolder>(parentLifecycle, posts) {
    /**
     * Creates a new holder on each call. The item is bound later by BaseAdapter.onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllItemsMenuPostItemViewHolder {
        return AllItemsMenuPostItemViewHolder(parent)
    }
}
