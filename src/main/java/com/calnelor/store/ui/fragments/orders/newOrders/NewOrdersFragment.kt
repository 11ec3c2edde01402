/*
 * Shows a paged list of orders for the current filter ("TODAY" or "UPCOMING") and keeps it in sync
 * with view model LiveData. Full reloads go through viewModel.onNewPost and come back on
 * refreshPosts, which replaces the list. Scrolling to the end calls onLoadMore, and those pages
 * come back on posts to be appended. The shared loadRequested flag is set to 1 before requests and
 * cleared when a page or refresh arrives. EventBus order-status messages received between onStart
 * and onStop either reload the list or insert one fetched order at the top.
 */
package com.calnelor.store.ui.fragments.orders.newOrders

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calnelor.store.R
import com.calnelor.store.di.component.FragmentComponent
import com.calnelor.store.onesignal.EventBusModel
import com.calnelor.store.ui.base.BaseFragment
import com.calnelor.store.ui.fragments.orders.newOrders.posts.NewOrdersAdapter
import com.calnelor.store.ui.login.LoginActivity
import com.calnelor.store.ui.main.MainSharedViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewOrdersFragment : BaseFragment<NewOrdersViewModel>() {

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    @Inject
    lateinit var postsAdapter: NewOrdersAdapter

    @Inject
    lateinit var mainSharedViewModel: MainSharedViewModel
    /**
     * Page last requested; every reload path resets it to 1, and each scroll-to-end load raises it
     * by one.
     */
    var pageNumber = 1

    /**
     * Sent with every reload. Only the filter dialog changes it, so the choice survives onResume
     * reloads for this instance.
     */
    var filterName="TODAY"

    companion object {
        const val TAG = "NewOrdersFragment"
        /**
         * Used as a 0/1 flag; 1 means an appended page is expected.
         */
        var loadRequested = 0
        /**
         * Holds the most recently created instance. This and loadRequested live in the companion,
         * so all instances share them.
         */
        lateinit var fragment: NewOrdersFragment

        /**
         * The arguments bundle is empty; the call also overwrites the shared fragment reference.
         */
        fun newInstance(): NewOrdersFragment {
            val args = Bundle()
            fragment = NewOrdersFragment()
            fragment.arguments = args
            return fragment
        }

    }

    override fun provideLayoutId(): Int = R.layout.fragment_home

    override fun injectDependencies(fragmentComponent: FragmentComponent) =
        fragmentComponent.inject(this)


    override fun setupObservers() {
        super.setupObservers()
        // Hides the list and shows the view model's message in its place; only a later
        // refreshPosts result makes the list visible again.
        viewModel.noResponse.observe(this) {
            requireView().findViewById<RecyclerView>(R.id.rvPosts).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_order_text_).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_order_text_)
                .setText(it.toString())
        }
        viewModel.loading.observe(this) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                if (it) View.VISIBLE else View.GONE
        }
        viewModel.posts.observe(this) {
            it.data?.let { page ->
                // A next page is appended only while one was asked for; a late first page after
                // the list was replaced is dropped.
                if (loadRequested == 1) postsAdapter.appendData(page)
                loadRequested = 0
            }
        }
        // Reloads page 1 only when ifNotHandled yields a value; loadRequested is left unchanged
        // here.
        mainSharedViewModel.newPost.observe(this) { event ->
            event.ifNotHandled?.let {
                pageNumber = 1
                viewModel.onNewPost(pageNumber,filterName)
            }
        }
        // A full result replaces the adapter's contents, shows the list, scrolls to the top and
        // clears the flag.
        viewModel.refreshPosts.observe(this) {
            it.data?.let { posts ->
                postsAdapter.updateList(posts)
                requireView().findViewById<RecyclerView>(R.id.rvPosts).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_order_text_).visibility =
                    View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvPosts).scrollToPosition(0)
                loadRequested = 0
            }
        }
        viewModel.fetchLatestPost.observe(this) {
            // The catch also covers requireView, which throws IllegalStateException if a result
            // arrives while the fragment has no view.
            try {
                if (!it.data.isNullOrEmpty()) {
                    // Only the first fetched item is used and it becomes row 0, so newer orders
                    // stay on top.
                    postsAdapter.itemAdded(position = 0, it.data[0])
                    postsAdapter.notifyItemInserted(0)
                    requireView().findViewById<RecyclerView>(R.id.rvPosts).scrollToPosition(0)

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Any non-null value clears the stored user and then opens LoginActivity.
        viewModel.logout.observe(this) {
            if (it != null) {
                viewModel.removeuser()
                logOut(
                    requireContext(),
                    LoginActivity::class.java
                )
            }

        }
    }

    override fun setupView(view: View) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                // The reload starts only after the delay, and the spinner is hidden at that moment
                // rather than when data arrives.
                refreshHandler.postDelayed({
                    // This method will be executed once the timer is over
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                        false
                    loadRequested = 1
                    pageNumber = 1
                    viewModel.onNewPost(pageNumber,filterName)
                }, 3000) // 3000 is the delayed time in milliseconds.
            }
        // The context may be null here; showDialogFilters asserts it with !!, so a detached
        // fragment would throw.
        requireView().findViewById<FloatingActionButton>(R.id.btnFilter).setOnClickListener {
            showDialogFilters(context)
        }
        requireView().findViewById<RecyclerView>(R.id.rvPosts).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = postsAdapter
            // Loads the next page once the last item becomes visible
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    layoutManager?.run {
                        // Example: with 20 items and position 19 last visible, 19 + 1 == 20 and
                        // the user is scrolling down (dy > 0), so page pageNumber + 1 is
                        // requested.
                        if (dy > 0
                            && this is LinearLayoutManager
                            && itemCount > 0
                            && itemCount == findLastVisibleItemPosition() + 1
                        ) {
                            // The counter is incremented before the request, so the view model
                            // receives the new page number. A page the view model did not send
                            // (one still loading, or offline) is asked for again next time.
                            pageNumber++
                            loadRequested = 1
                            viewModel.onLoadMore(pageNumber)
                            // Example: pageNumber goes from 1 to 2; if the view model still
                            // reports 1, it drops back to 1.
                            if (viewModel.pageNumber != pageNumber) pageNumber--
                        }
                    }
                }
            })
        }

    }

    override fun onResume() {
        super.onResume()
        println(this::class.java.simpleName + "resume is called")

        // Runs on every resume, including the first display, so returning to the screen always
        // reloads page 1 of the current filter.
        loadRequested = 1
        pageNumber = 1
        viewModel.onNewPost(pageNumber,filterName)
    }
  private fun showDialogFilters(context: Context?) {
        // The dialog fills the window on a transparent background and cannot be cancelled with
        // back, so it closes only through rl_close or one of the two filter choices.
        val dialog = Dialog(context!!, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        window!!.setGravity(Gravity.CENTER)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setTitle(null)
        dialog.setCancelable(false)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_for_new_order_filters)
        // Neither filter choice sets loadRequested; the new list is expected through refreshPosts.
        dialog.findViewById<LinearLayout>(R.id.llPendingProcess).setOnClickListener {
            pageNumber = 1
            filterName="TODAY"
            viewModel.onNewPost(pageNumber,filterName)
            dialog.dismiss()
        }
      dialog.findViewById<LinearLayout>(R.id.llPendingPickup).setOnClickListener {
          filterName="UPCOMING"
          pageNumber = 1
          // The literal 1 matches the pageNumber reset on the line above.
          viewModel.onNewPost(1,filterName)
          dialog.dismiss()

        }


        dialog.findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, so status events reach this fragment
        // only while it is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the handler can call the view model
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusModel?) {
        Log.d("Order_new", event.toString())
        // Safe calls make a null event match none of the statuses. A placed order fetches only
        // that order by its id.
        if (event?.status == "ORDER_PLACED") {
            viewModel.fetchLatestPost(0,filterName,event.orderId)
        }
        if (event?.status == "ORDER_ACCEPTED"){
            // Accepted and cancelled orders reload with page 0 instead of 1, and pageNumber is
            // left unchanged.
            viewModel.onNewPost(0,filterName)
        }
        if (event?.status  == "ORDER_CANCELLED"){
            viewModel.onNewPost(0,filterName)
        }
    }
}
