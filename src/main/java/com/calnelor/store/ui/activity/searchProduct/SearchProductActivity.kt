/*
 * Runs a product search screen. The trimmed text of the search field goes to the view model's
 * onSearch, either from the search button or from the keyboard's search action. The view model's
 * loading and posts LiveData drive the progress bar, the product list and the no-result label.
 * BaseActivity injects before it calls setupObservers, and setupObservers runs before setupView,
 * so the injected layout manager and adapter exist when the list is wired.
 */
package com.calnelor.store.ui.activity.searchProduct

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.calnelor.store.R
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.fragments.menu.allItems.posts.AllItemsPostsAdapter

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_search_product.*

/**
 * Toolbar search of the Menu tab: the typed text is searched and the matches are shown with the
 * menu's product rows.
 */
class SearchProductActivity : BaseActivity<SearchProductViewModel>() {

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    @Inject
    lateinit var postsAdapter: AllItemsPostsAdapter

    override fun provideLayoutId(): Int = R.layout.activity_search_product

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.loading.observe(this, Observer {
            // The progress bar is removed from layout with GONE when loading is false, so it takes
            // no space.
            pb_loading.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.posts.observe(this, Observer {
            // Only a Resource that carries data changes the screen. A Resource with null data
            // leaves the old rows and the label as they were.
            it.data?.let { items ->
                postsAdapter.updateList(items)
                // The label is set only after a search has answered. Before the first search it
                // keeps whatever visibility the layout gives it.
                tv_no_result.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    override fun setupView(savedInstanceState: Bundle?) {
        my_toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
        my_toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        my_toolbar.title = getString(R.string.search_product_title)
        rvPosts.layoutManager = linearLayoutManager
        rvPosts.adapter = postsAdapter
        btnSearch.setOnClickListener {
            // Trimming keeps surrounding spaces out of the query. An empty field still sends a
            // search.
            viewModel.onSearch(et_search.text.toString().trim())
        }
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.onSearch(et_search.text.toString().trim())
                // Returning true consumes the search action. Any other IME action returns false,
                // so the default handling still runs.
                true
            } else false
        }
    }
}
