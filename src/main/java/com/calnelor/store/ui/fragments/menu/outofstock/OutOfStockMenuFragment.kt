/*
 * Shows a paged list of out-of-stock products with endless scrolling and pull-to-refresh. The
 * fragment keeps the next page to ask for in pageNumber. Each page that arrives through posts is
 * appended to the adapter and moves the counter on, while a refresh replaces the list and resets
 * the counter. A scroll listener asks the view model for that page whenever the last row is
 * visible.
 */
package com.calnelor.store.ui.fragments.menu.outofstock

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calnelor.store.R
import com.calnelor.store.di.component.FragmentComponent
import com.calnelor.store.ui.base.BaseFragment
import com.calnelor.store.ui.fragments.menu.outofstock.posts.OutOfStockPostsAdapter
import com.calnelor.store.ui.main.MainSharedViewModel

import kotlinx.android.synthetic.main.fragment_home.view.*

import javax.inject.Inject

class OutOfStockMenuFragment : BaseFragment<OutOfStockMenuViewModel>() {

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    @Inject
    lateinit var mainSharedViewModel: MainSharedViewModel

    @Inject
    lateinit var postsAdapter: OutOfStockPostsAdapter

    companion object {
        const val TAG = "NewOrdersFragment"

        fun newInstance(): OutOfStockMenuFragment {
            val args = Bundle()
            val fragment = OutOfStockMenuFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun provideLayoutId(): Int = R.layout.fragment_home

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /**
     * Next page to request. The view model loads page 1 on its own, so the first posts emission
     * moves this to 2.
     */
    var pageNumber:Int=1

    override fun setupObservers() {
        super.setupObservers()
        viewModel.loading.observe(this, Observer {
            view!!.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.posts.observe(this, Observer {
            // Increments even when the resource carries no data, so a page that comes back without
            // data is still counted.
            pageNumber++
            it.data?.let {
                postsAdapter.appendData(it)
            }
        })
        mainSharedViewModel.newPost.observe(this, Observer {
        })
        viewModel.refreshPosts.observe(this, Observer {
            it.data?.let { posts ->
                pageNumber = 2
                postsAdapter.updateList(posts)
                view!!.rvPosts.scrollToPosition(0)
            }
        })
    }

    override fun setupView(view: View) {
        this.view!!.swipeRefreshLayout.setOnRefreshListener {
            // The spinner stays for 3000 ms before the reload starts, and it is hidden before the
            // new data arrives.
            refreshHandler.postDelayed({
                this.view!!.swipeRefreshLayout.isRefreshing = false
                viewModel.onNewPost()
            }, 3000)}

        with(this.view!!.rvPosts) {
            layoutManager = LinearLayoutManager(context)
            adapter = postsAdapter
            // Request the next page once the last item becomes visible
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    layoutManager?.run {
                        // With 10 rows, the request fires once row index 9 is visible. onScrolled
                        // keeps firing at the bottom, but the view model ignores a repeat of the
                        // last page it requested.
                        if (this is LinearLayoutManager
                            && itemCount > 0
                            && itemCount == findLastVisibleItemPosition() + 1
                        ) viewModel.loadMorePosts(pageNumber)
                    }
                }
            })
        }
    }
}
