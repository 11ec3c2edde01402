/*
 * Shows the rejected orders as a paged list, driven by the view model's LiveData. setupObservers
 * wires four streams into the views: posts appends a page to the adapter, refreshPosts replaces
 * the list, noResponse swaps the list for a message, and loading toggles the progress bar.
 * setupView feeds scrolling and swipe refresh back to the view model through onLoadMore and
 * onNewPost, with pageNumber as the counter that both paths share. postsAdapter is lateinit, so it
 * must be injected before setupView hands it to the list.
 */
package com.calnelor.store.ui.fragments.past_orders.rejected

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calnelor.store.R
import com.calnelor.store.di.component.FragmentComponent
import com.calnelor.store.ui.base.BaseFragment
import com.calnelor.store.ui.fragments.past_orders.rejected.posts.RejectedPostsAdapter
import com.calnelor.store.ui.main.MainSharedViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject

class RejectedOrdersFragment : BaseFragment<RejectedOrdersViewModel>() {

    /** Only a swipe refresh resets it to 1. */
    var pageNumber = 1

    @Inject
    lateinit var postsAdapter: RejectedPostsAdapter

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    @Inject
    lateinit var mainSharedViewModel: MainSharedViewModel


    companion object {
        const val TAG = "RejectedOrdersFragment"

        /**
         * Arguments are an empty Bundle, and the fragment reads nothing from them.
         */
        fun newInstance(): RejectedOrdersFragment {
            val args = Bundle()
            val fragment = RejectedOrdersFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun setupObservers() {
        super.setupObservers()
        // Hides the list and shows the message text, such as the view model's text when page 1
        // comes back empty; only a refreshPosts result reverses this.
        viewModel.noResponse.observe(this, Observer {
            requireView().findViewById<RecyclerView>(R.id.rvPosts).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_order_text_).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_order_text_).text = it.toString()
        })

        viewModel.loading.observe(this, Observer {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                    if (it) View.VISIBLE else View.GONE
        })
        viewModel.posts.observe(this, Observer {
            // A null data leaves the list untouched, and each non-null page is added after the
            // rows already shown.
            it.data?.let { posts -> postsAdapter.appendData(posts) }
        })
        // A refresh replaces the adapter contents, shows the list again and jumps back to the top,
        // while posts only appends.
        viewModel.refreshPosts.observe(this, Observer {
            it.data?.let { posts ->
                postsAdapter.updateList(posts)
                requireView().findViewById<RecyclerView>(R.id.rvPosts).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_order_text_).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvPosts).scrollToPosition(0)
            }
        })
    }

    override fun setupView(view: View) {
        // INVISIBLE hides the button on this screen but keeps the space it takes in the layout.
        requireView().findViewById<FloatingActionButton>(R.id.btnFilter).visibility = View.INVISIBLE
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // The spinner stays on for 3000 ms whatever the network does, and then page 1 is
            // fetched directly rather than through the view model's paginator.
            refreshHandler.postDelayed({
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                pageNumber = 1

                viewModel.onNewPost(pageNumber)
            }, 3000)

        }
        requireView().findViewById<RecyclerView>(R.id.rvPosts).apply {
            layoutManager = LinearLayoutManager(context);
            adapter = postsAdapter
            // Requests the next page once the last item becomes visible
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    layoutManager?.run {
                        // With 10 rows and index 9 the last visible one, 9 + 1 == 10 fires the
                        // request; a null loading value, before any page has finished, also blocks
                        // it.
                        if (this is LinearLayoutManager
                            && itemCount > 0
                            && itemCount == findLastVisibleItemPosition() + 1
                            && viewModel.loading.value == false
                        ) {
                            // The counter advances before the request is sent, and only while no
                            // page is loading, as the view model asks.
                            pageNumber++
                            viewModel.onLoadMore(pageNumber)
                        }
                    }
                }
            })
        }
    }

    /**
     * Every id looked up above, including btnFilter and swipeRefreshLayout, must exist in this
     * layout.
     */
    override fun provideLayoutId(): Int = R.layout.fragment_home
}
