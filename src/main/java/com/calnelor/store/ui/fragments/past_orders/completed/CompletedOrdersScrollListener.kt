package com.calnelor.store.ui.fragments.past_orders.completed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks the fragment's view model for the next page once the last row of [list] is visible and no
 * page is loading.
 */
class CompletedOrdersScrollListener(
    private val list: RecyclerView,
    private val fragment: CompletedOrdersFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        list.layoutManager?.run {
            if (this is LinearLayoutManager
                && itemCount > 0
                && itemCount == findLastVisibleItemPosition() + 1
                && fragment.viewModel.loading.value == false
            ) {
                fragment.pageNumber++
                fragment.viewModel.onLoadMore(fragment.pageNumber)
            }
        }
    }
}
