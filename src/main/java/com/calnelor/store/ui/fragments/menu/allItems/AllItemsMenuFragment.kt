/*
 * Shows every product in a RecyclerView with paging and pull-to-refresh, driven by
 * AllItemsMenuViewModel. When the last row comes into view, the fragment asks the view model for
 * page pageNumber. Each result posted to posts is appended to the adapter and moves pageNumber on
 * by one. A swipe sets pageNumber to 1 after a delay and calls onNewPost. The refreshPosts result
 * then replaces the list and sets pageNumber to 2. A noResponse message hides the list and shows
 * its text in its place.
 */
package com.calnelor.store.ui.fragments.menu.allItems

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calnelor.store.R
import com.calnelor.store.di.component.FragmentComponent
import com.calnelor.store.ui.base.BaseFragment
import com.calnelor.store.ui.fragments.menu.allItems.posts.AllItemsPostsAdapter
import com.calnelor.store.ui.main.MainSharedViewModel
import javax.inject.Inject

class AllItemsMenuFragment : BaseFragment<AllItemsMenuViewModel>() {
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    @Inject
    lateinit var mainSharedViewModel: MainSharedViewModel

    @Inject
    lateinit var postsAdapter: AllItemsPostsAdapter
    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun provideLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * The next page to ask for. The view model already loads and records page 1 in onCreate, so a
     * scroll-end call with 1 before that page arrives is ignored. After the first posts result
     * this becomes 2.
     */
    var pageNumber = 1
    override fun setupObservers() {
        super.setupObservers()
        viewModel.noResponse.observe(this) {
            requireView().findViewById<RecyclerView>(R.id.rvPosts).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_order_text_).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_order_text_).text = it.toString()
        }

        // Shows the progress bar while the view model reports that a page fetch is in progress.
        viewModel.loading.observe(this) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                if (it) View.VISIBLE else View.GONE
        }

        viewModel.posts.observe(this) {
            // Counts every posts result, including one whose data is null, so the next scroll-end
            // request asks for the following page.
            pageNumber++
            it.data?.let { data -> postsAdapter.appendData(data) }
        }
        mainSharedViewModel.newPost.observe(this) {
        }
        // A refresh replaces the whole list and shows it again, so the view jumps back to the
        // first row.
        viewModel.refreshPosts.observe(this) {
            val data = it.data
            if (data != null) {
                // The refresh has just shown page 1, so the next scroll-end request is for page 2.
                pageNumber = 2
                postsAdapter.updateList(data)
                // Undoes the hidden list and shown message left by an earlier noResponse.
                requireView().findViewById<RecyclerView>(R.id.rvPosts).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_order_text_).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvPosts).scrollToPosition(0)
            }
        }
    }

    override fun setupView(view: View) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener({
                // The spinner stays for 3000 ms whether or not data has arrived. Only then is it
                // stopped and page 1 requested.
                refreshHandler.postDelayed(
                    {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                            false
                        pageNumber = 1
                        viewModel.onNewPost(pageNumber)
                    }, 3000
                )
            })
        requireView().findViewById<RecyclerView>(R.id.rvPosts).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = postsAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    layoutManager?.let {
                        if (it is LinearLayoutManager) {
                            // With 10 items, the last visible position 9 gives 9 + 1 = 10, which
                            // equals itemCount, so the request fires. The `> 0` check keeps an
                            // empty list from requesting a page. Repeated scroll events at the
                            // bottom send the same pageNumber, and the view model ignores those
                            // repeats.
                            if (it.itemCount > 0 && it.itemCount == it.findLastVisibleItemPosition() + 1) {
                                viewModel.loadMorePosts(pageNumber)
                            }
                        }
                    }
                }
            })
        }
    }

    companion object {
        /**
         * Attaches an empty arguments bundle.
         */
        fun newInstance(): AllItemsMenuFragment {
            val args = Bundle()
            val fragment = AllItemsMenuFragment()
            fragment.arguments = args
            return fragment
        }

        const val TAG = "NewOrdersFragment"
    }
}
