/*
 * Shows the picked-up orders in a RecyclerView and keeps it in step with PickedUpTabViewModel.
 * setupObservers wires four LiveData streams: loading toggles the progress bar, getPosts appends a
 * page to the adapter, and getPostsNew and getRefreshPosts replace the list and jump back to the
 * top. setupView attaches the adapter and a PickedUpScrollListener that is given both the list and
 * this fragment. Every onResume resets pageNumber and asks the view model for a fresh first page.
 */
package com.calnelor.store.ui.fragments.orders.pickedUp

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.store.R
import com.calnelor.store.di.component.FragmentComponent
import com.calnelor.store.ui.base.BaseFragment
import com.calnelor.store.ui.fragments.orders.pickedUp.posts.PickedUpPostsAdapter
import com.calnelor.store.ui.main.MainSharedViewModel
import javax.inject.Inject

class PickedUpFragment : BaseFragment<PickedUpTabViewModel>() {

    /**
     * Public, so code holding this fragment can read and change it; onResume puts it back to 1.
     */
    var pageNumber = 1

    @Inject
    lateinit var postsAdapter: PickedUpPostsAdapter

    @Inject
    lateinit var mainSharedViewModel: MainSharedViewModel

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    companion object {
        const val TAG = "PickedUpFragment"

        /**
         * The bundle is empty and only makes arguments non-null.
         */
        fun newInstance(): PickedUpFragment {
            val args = Bundle()
            val fragment = PickedUpFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The layout must contain the progressBar and rvPosts views that are looked up below.
     */
    override fun provideLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun setupObservers() {
        super.setupObservers()
        // The views are looked up on each emission, so the fragment's view must exist when a value
        // arrives.
        viewModel.getLoading().observe(this) { isLoading ->
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                if (isLoading) View.VISIBLE else View.GONE
        }

        // Each page is appended, so earlier pages stay in the adapter; a null data leaves it
        // unchanged.
        viewModel.getPosts().observe(this) { it ->
            it.data?.let { posts_data ->
                postsAdapter.appendData(posts_data)

            }
        }

        // Replacing the list and then scrolling to 0 leaves the viewport on the new first item
        // rather than at an old offset.
        viewModel.getPostsNew().observe(this) { it ->
            it.data?.let { posts_data ->
                postsAdapter.updateList(posts_data)
                requireView().findViewById<RecyclerView>(R.id.rvPosts).scrollToPosition(0)
            }
        }

        viewModel.getRefreshPosts().observe(this) { it ->
            it.data?.let { posts_data ->
                postsAdapter.updateList(posts_data)
                requireView().findViewById<RecyclerView>(R.id.rvPosts).scrollToPosition(0)
            }
        }

    }

    override fun setupView(view: View) {

        // The list gets its own LinearLayoutManager.
        requireView().findViewById<RecyclerView>(R.id.rvPosts).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = postsAdapter
            addOnScrollListener(PickedUpScrollListener(this, this@PickedUpFragment))
        }

    }

    override fun onResume() {
        super.onResume()
        // The reload shows page 1, so scrolling goes on from page 2.
        pageNumber = 1
        viewModel.onNewPost()
    }
}
