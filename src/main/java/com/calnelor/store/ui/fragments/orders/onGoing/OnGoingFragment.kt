/*
 * Shows a paged list of orders for one status filter and keeps it in step with the view model and
 * with pushed order events. Requests go out through viewModel.onNewPost, onLoadMore and
 * fetchLatestPost. Results come back on LiveData observers that replace, append to or prepend to
 * postsAdapter. pageNumber holds the next page to ask for, and the shared loadRequested flag marks
 * that this screen asked for a load; each page result with data clears the flag. filterName
 * selects the status, and it is changed or reloaded by the filter dialog, the swipe refresh,
 * onResume and EventBus events.
 */
package com.calnelor.store.ui.fragments.orders.onGoing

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
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.store.R
import com.calnelor.store.di.component.FragmentComponent
import com.calnelor.store.onesignal.EventBusModel
import com.calnelor.store.ui.base.BaseFragment
import com.calnelor.store.ui.fragments.orders.onGoing.posts.OnGoingPostsAdapter
import com.calnelor.store.ui.login.LoginActivity
import com.calnelor.store.ui.main.MainSharedViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_home_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*Fragment class which shows ongoing orders*/
class OnGoingFragment : BaseFragment<OnGoingTabViewModel>() {

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    @Inject
    lateinit var postsAdapter: OnGoingPostsAdapter

    @Inject
    lateinit var mainSharedViewModel: MainSharedViewModel

    override fun provideLayoutId(): Int = R.layout.fragment_home_new

    /**
     * Sent unchanged by onLoadMore. It goes up by one on each postsNew emission and on each
     * appended posts page, and a refreshPosts result sets it to 2. For example, after a refresh it
     * is 2, so scrolling to the end asks for page 2, and appending that page makes it 3.
     */
    var pageNumber: Int = 1

    /**
     * Status key passed to onNewPost. The noResponse handler has branches only for
     * PENDING_PROCESSING, PICKUP_VERIFICATION and ONTHEWAY; for any other key it leaves
     * tv_order_text's text as it was.
     */
    var filterName: String = "ONGOING"

    override fun injectDependencies(fragmentComponent: FragmentComponent) =
        fragmentComponent.inject(this)

    override fun setupObservers() {
        super.setupObservers()
        // Shows progressBar while the view model reports loading and removes it from layout
        // otherwise.
        viewModel.loading.observe(this
        ) { loading ->
            progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }

        // Receives the filter key whose request came back empty, then hides the list and shows the
        // message text for that key.
        viewModel.noResponse.observe(this
        ) { filter ->
            rv_Post_ongoing.visibility = View.GONE
            tv_order_text.visibility = View.VISIBLE

            when (filter) {
                "PENDING_PROCESSING" -> {
                    tv_order_text.text = resources.getString(R.string.no_pending_orders)
                }
                "PICKUP_VERIFICATION" -> {
                    tv_order_text.text = resources.getString(R.string.no_orders_for_pickup)
                }
                "ONTHEWAY" -> {
                    tv_order_text.text = resources.getString(R.string.no_orders)
                }
            }
        }

        // Replaces the whole list with the new data. pageNumber is increased before the null
        // check, so it moves on even when the emission carries no data.
        viewModel.postsNew.observe(this
        ) { resource ->
            pageNumber++
            rv_Post_ongoing.visibility = View.VISIBLE
            tv_order_text.visibility = View.GONE
            resource.data?.let {
                postsAdapter.updateList(it)
                rv_Post_ongoing.scrollToPosition(0)
                loadRequested = 0
            }
        }

        // The list is shown again even when data is null; only non-null data reaches the append
        // logic.
        viewModel.posts.observe(this
        ) { resource ->
            rv_Post_ongoing.visibility = View.VISIBLE
            tv_order_text.visibility = View.GONE
            resource.data?.let {
                // Appends only for a load requested by scrolling, a resume or a refresh, and only
                // an appended page moves the counter on. A late page after the list was replaced
                // is ignored.
                if (loadRequested == 1) {
                    postsAdapter.appendData(it)
                    pageNumber++
                }
                loadRequested = 0
            }
        }

        viewModel.refreshPosts.observe(this
        ) { resource ->
            rv_Post_ongoing.visibility = View.VISIBLE
            tv_order_text.visibility = View.GONE
            resource.data?.let {
                postsAdapter.updateList(it)
                rv_Post_ongoing.scrollToPosition(0)
                loadRequested = 0
                // The list now holds page 1 of the current filter.
                pageNumber = 2
            }
        }

        // Inserts only the first returned order at position 0 and scrolls to it. Null or empty
        // data changes nothing, and any exception is printed and dropped.
        viewModel.fetchLatestPost.observe(this
        ) { resource ->
            try {
                if (resource.data != null && resource.data!!.isNotEmpty()) {
                    postsAdapter.itemAdded(0, resource.data!![0])
                    rv_Post_ongoing.scrollToPosition(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // On true, calls removeuser and then logOut with LoginActivity. False is ignored, and
        // exceptions are dropped.
        viewModel.logout.observe(this
        ) {
            try {
                if (it) {
                    viewModel.removeuser()
                    requireContext().logOut(LoginActivity::class.java)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun setupView(view: View) {
        // After a 3000 ms delay on refreshHandler, stops the spinner, sets the flag and reloads
        // the current filter.
        swipeRefreshLayout.setOnRefreshListener {
            refreshHandler.postDelayed(Runnable {
                swipeRefreshLayout.isRefreshing = false
                loadRequested = 1
                viewModel.onNewPost(filterName)
            }, 3000)
        }
        
        btnFilter.setOnClickListener {
            showDialogFilters(requireContext())
        }

        rv_Post_ongoing.apply {
            layoutManager = LinearLayoutManager(rv_Post_ongoing.context)
            adapter = postsAdapter
            // Loads the next page once the last item becomes visible
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Matches when the last visible index is the last item, for example index 9 of 10
                // items. This can fire on several scroll callbacks while that item stays visible,
                // and each call sends the same pageNumber until a result increments it.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    layoutManager?.run {
                        if (this is LinearLayoutManager
                            && itemCount > 0
                            && itemCount == findLastVisibleItemPosition() + 1
                        ) {
                            loadRequested = 1
                            viewModel.onLoadMore(pageNumber)
                        }
                    }
                }
            })
        }
    }

    /**
     * Reloads the current filter every time the screen resumes, so the list reflects changes made
     * while it was hidden.
     */
    override fun onResume() {
        super.onResume()
        loadRequested = 1
        viewModel.onNewPost(filterName)
    }



    /**
     * Builds a full-screen, transparent, non-cancelable dialog, so back presses and outside
     * touches do not close it. Only the three filter rows or rl_close dismiss it. Each filter row
     * stores its key before calling onNewPost with it, so later loads and events use the new
     * filter.
     */
    private fun showDialogFilters(context: Context) {
        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setTitle(null)
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_for_filters)
        val llPendingProcess = dialog.findViewById<LinearLayout>(R.id.llPendingProcess)
        llPendingProcess.setOnClickListener {
            filterName = "PENDING_PROCESSING"
            viewModel.onNewPost(filterName)
            dialog.dismiss()
        }
        val llPendingPickup = dialog.findViewById<LinearLayout>(R.id.llPendingPickup)
        llPendingPickup.setOnClickListener {
            filterName = "PICKUP_VERIFICATION"
            viewModel.onNewPost(filterName)
            dialog.dismiss()
        }

        val llOnTheWay = dialog.findViewById<LinearLayout>(R.id.llOnTheWay)
        llOnTheWay.setOnClickListener {
            filterName = "ONTHEWAY"
            viewModel.onNewPost(filterName)
            dialog.dismiss()
        }
        val rl_close: RelativeLayout = dialog.findViewById(R.id.rl_close)
        rl_close.setOnClickListener {
            dialog.dismiss() }
        dialog.show()
    }

    override fun onStart() {
        super.onStart()
        try {
            // Registration failures are dropped; EventBus throws when the same subscriber is
            // registered twice.
            EventBus.getDefault().register(this)
        }catch (e:Exception){

        }
    }


    override fun onStop() {
        super.onStop()
        // Paired with onStart, so events are delivered only while the fragment is started.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the view model and views can be used directly. A null event
     * matches none of the status checks. ORDER switches to the pickup filter and ORDER_ON_THE_WAY
     * switches to ONTHEWAY, each reloading the list. Cancelled and delivered orders reload the
     * current filter without changing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(
        event: EventBusModel?
    ) {
        Log.d("Order_onGoing",event.toString())
        // New and accepted orders switch to the pending filter. On that filter they fetch just
        // that one order by id; another filter's list is reloaded as the pending list instead.
        if(event?.status == "ORDER_PLACED"){
            if (filterName != "PENDING_PROCESSING") { filterName = "PENDING_PROCESSING"; viewModel.onNewPost(filterName) }
            else viewModel.fetchLatestPost(0, filterName,event.orderId)
        }
        if(event?.status == "ORDER_ACCEPTED"){
            if (filterName != "PENDING_PROCESSING") { filterName = "PENDING_PROCESSING"; viewModel.onNewPost(filterName) }
            else viewModel.fetchLatestPost(0, filterName,event.orderId)
        }
        if(event?.status == "ORDER_CANCELLED"){
            viewModel.onNewPost(filterName)
        }
        if(event?.status == "ORDER_DELIVERED"){
            viewModel.onNewPost(filterName)
        }
        if(event?.status == "ORDER") {
            filterName = "PICKUP_VERIFICATION"
            viewModel.onNewPost(filterName)
        }
        if(event?.status == "ORDER_ON_THE_WAY"){
            filterName = "ONTHEWAY"
            viewModel.onNewPost(filterName)
        }
    }

    companion object {
        const val TAG = "OnGoingFragment"
        /**
         * Held in the companion object, so one value is shared by every instance of this fragment.
         */
        var loadRequested = 0
        /**
         * Returns a fragment with an empty arguments bundle.
         */
        fun newInstance(): OnGoingFragment {
            val args = Bundle()
            val fragment = OnGoingFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
