package com.calnelor.store.ui.fragments.menu.outofstock.posts

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.calnelor.store.data.model.response.GetProductsResponse
import com.calnelor.store.ui.base.BaseAdapter
import com.calnelor.store.ui.fragments.menu.allItems.posts.AllItemsMenuPostItemViewHolder
import java.util.ArrayList

/**
 * Out-of-stock products are the same product rows, with the popup to put them back in stock.
 */
class OutOfStockPostsAdapter(
    parentLifecycle: Lifecycle,
    posts: ArrayList<GetProductsResponse.DataBean.ItemsBean>
) : BaseAdapter<GetProductsResponse.DataBean.ItemsBean, AllItemsMenuPostItemViewHolder>(parentLifecycle, posts) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllItemsMenuPostItemViewHolder {
        return AllItemsMenuPostItemViewHolder(parent)
    }
}
