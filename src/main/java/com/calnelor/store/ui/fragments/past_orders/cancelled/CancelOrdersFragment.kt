/*
 * Lists cancelled orders in a RecyclerView with endless scrolling and pull-to-refresh. Scrolling
 * to the last row raises pageNumber and asks the view model for that page, whose rows arrive
 * through posts and are appended. A swipe resets to page 1, and those rows arrive through
 * refreshPosts, replacing the list. noResponse swaps the list for a message, and loading drives
 * the progress bar. The layout R.layout.fragment_home is reused here, with its filter button
 * hidden.
 */
package com.calnelor.store.ui.fragments.past_orders.cancelled

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.store.R
import com.calnelor.store.di.component.FragmentComponent
import com.calnelor.store.ui.base.BaseFragment
import com.calnelor.store.ui.fragments.past_orders.rejected.posts.RejectedPostsAdapter
import com.calnelor.store.ui.main.MainSharedViewModel
import kotlinx.android.synthetic.main.fragment_home.view.*
import javax.inject.Inject

class CancelOrdersFragment : BaseFragment<CancelOrdersViewModel>() {


    companion object {

        const val TAG = "CancelOrdersFragment"

        fun newInstance(): CancelOrdersFragment {
            val args = Bundle()
            val fragment = CancelOrdersFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /** Scrolling raises it and a refresh resets it to 1. */
    var pageNumber = 1

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    @Inject
    lateinit var mainSharedViewModel: MainSharedViewModel

    @Inject
    lateinit var postsAdapter: RejectedPostsAdapter

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun setupObservers() {
        super.setupObservers()

        // Hides the list and shows the message text instead; the refreshPosts observer brings the
        // list back once a refresh returns rows.
        viewModel.noResponse.observe(this,
            { error ->
                requireView().rvPosts.visibility = View.GONE
                requireView().tv_order_text_.visibility = View.VISIBLE
                requireView().tv_order_text_.text = error.toString()
            })

        viewModel.loading.observe(this,
            { isLoading ->
                requireView().progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE

            })

        // Responses without data are ignored; new rows are added after those already shown.
        viewModel.posts.observe(this,
            {
                it.data?.let {
                    postsAdapter.appendData(it)
                }
            })


        // A refresh replaces the adapter contents, shows the list again and jumps back to the
        // first row.
        viewModel.refreshPosts.observe(this,
            {
                it.data?.let {
                    postsAdapter.updateList(it)
                    requireView().rvPosts.visibility = View.VISIBLE
                    requireView().tv_order_text_.visibility = View.GONE
                    requireView().rvPosts.scrollToPosition(0)
                }
            })

    }

    override fun setupView(view: View) {

        requireView().btnFilter.visibility = View.INVISIBLE

        // After a 3000 ms delay the spinner stops and page 1 is fetched through onNewPost rather
        // than through the paginated path.
        requireView().swipeRefreshLayout.setOnRefreshListener {

            refreshHandler.postDelayed(Runnable {
                requireView().swipeRefreshLayout.isRefreshing = false
                pageNumber = 1
                viewModel.onNewPost(pageNumber)
            }, 3000)

        }

        requireView().rvPosts.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = postsAdapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    layoutManager?.let {
                        if (it is LinearLayoutManager) {
                            // Request the next page once the last item is visible and no page is
                            // loading
                            if (it.itemCount > 0 && it.itemCount == it.findLastVisibleItemPosition() + 1 && viewModel.loading.value == false) {
                                // Example: with 20 rows and row 19 the last visible, 19 + 1 equals
                                // 20, so the next page is requested; while loading is null, before
                                // any load has finished, this is blocked as well.
                                pageNumber += 1
                                viewModel.onLoadMore(pageNumber)
                            }
                        }
                    }
                }
            })
        }

    }

    override fun provideLayoutId(): Int = R.layout.fragment_home
}
