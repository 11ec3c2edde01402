/*
 * Shows completed orders in a paged list backed by CompletedOrdersViewModel. Observers on the view
 * model's LiveData do four things: toggle the progress bar, swap the list for a message when there
 * are no orders, append or replace list contents, and log out on a logout signal. setupView hides
 * the filter button and wires swipe-to-refresh to re-fetch page 1 after a delay. It also attaches
 * the adapter and a scroll listener that is handed this fragment. The observers look views up with
 * requireView, so they rely on the view existing whenever they fire.
 */
package com.calnelor.store.ui.fragments.past_orders.completed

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
import com.calnelor.store.ui.fragments.past_orders.rejected.posts.RejectedPostsAdapter
import com.calnelor.store.ui.login.LoginActivity
import com.calnelor.store.ui.main.MainSharedViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject

class CompletedOrdersFragment : BaseFragment<CompletedOrdersViewModel>() {

    companion object {
        const val TAG = "CompletedOrdersFragment"
        /**
         * The argument Bundle is empty, so arguments is non-null but carries no keys.
         */
        fun newInstance(): CompletedOrdersFragment {
            val args = Bundle()
            val fragment =
                CompletedOrdersFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /** A swipe refresh resets it to 1. */
    var pageNumber = 1

    @Inject
    lateinit var postsAdapter: RejectedPostsAdapter

    @Inject
    lateinit var mainSharedViewModel: MainSharedViewModel

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager


    override fun provideLayoutId(): Int = R.layout.fragment_home

    override fun injectDependencies(fragmentComponent: FragmentComponent) =
        fragmentComponent.inject(this)

    override fun setupObservers() {
        super.setupObservers()
        // True shows the spinner; false uses GONE, so the bar takes no layout space while hidden.
        viewModel.loading.observe(this, {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                if (it) View.VISIBLE else View.GONE
        })
        viewModel.noResponse.observe(this, {
            requireView().findViewById<RecyclerView>(R.id.rvPosts).visibility = View.GONE
            // With no orders the message text takes the list's place.
            requireView().findViewById<TextView>(R.id.tv_order_text_).apply {
                visibility = View.VISIBLE
                // The text is the message string posted by the view model.
                text = it.toString()
            }
        })
        // Each non-null page goes after what the adapter already holds; a Resource with null data
        // changes nothing.
        viewModel.posts.observe(this, { resource ->
            resource.data?.let { posts -> postsAdapter.appendData(posts) }
        })
        // A refresh replaces the whole list, shows it again and returns to the top, while the posts
        // observer only appends.
        viewModel.refreshPosts.observe(this, { resource ->
            resource.data?.let { posts ->
                postsAdapter.updateList(posts)
                requireView().findViewById<RecyclerView>(R.id.rvPosts).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_order_text_).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvPosts).scrollToPosition(0)
            }
        })
        viewModel.logout.observe(this, {
            // Any non-null value logs out toward LoginActivity, while a null emission is ignored.
            if (it != null) logOut(requireContext(), LoginActivity::class.java)
        })
    }


    override fun setupView(view: View) {
        // INVISIBLE hides the button but keeps its space in the layout.
        requireView().findViewById<FloatingActionButton>(R.id.btnFilter).visibility =View.INVISIBLE
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                // The spinner stops and page 1 is fetched only after 3000 ms on refreshHandler,
                // and pageNumber is set back to 1 before onNewPost asks for that page.
                refreshHandler.postDelayed({
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    pageNumber = 1
                    viewModel.onNewPost(pageNumber)
                }, 3000)
            }

        requireView().findViewById<RecyclerView>(R.id.rvPosts).apply {
            // This builds a fresh LinearLayoutManager from the RecyclerView's context.
            layoutManager = LinearLayoutManager(context)
            adapter = postsAdapter
            // The listener gets both the RecyclerView and this fragment.
            addOnScrollListener(CompletedOrdersScrollListener(this, this@CompletedOrdersFragment))
        }

    }


}
