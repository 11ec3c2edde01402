/*
 * Robolectric tests of the Home screen's three order tabs, each a fragment in the pager of the
 * fragment MainActivity tags OnGoingOrdersFragment. Each test logs in, launches MainActivity and
 * finds a tab's fragment with page. It then checks the order numbers the list shows as it scrolls,
 * pulls to refresh, picks filters from the filter dialog or hands pushes to the push service.
 * Tests change the StoreApp rule's backend data to add, place or remove orders. The rule's scroll
 * helpers make a page load offline or fail at first, so paging has to recover.
 */
package com.calnelor.store.orders

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calnelor.store.R
import com.calnelor.store.backend.Order
import com.calnelor.store.data.local.oneSignal.OneSignalServiceClass
import com.calnelor.store.ui.fragments.orders.newOrders.NewOrdersFragment
import com.calnelor.store.ui.fragments.orders.onGoing.OnGoingFragment
import com.calnelor.store.ui.fragments.orders.pickedUp.PickedUpFragment
import com.calnelor.store.ui.main.MainActivity
import com.calnelor.store.support.StoreApp
import com.calnelor.store.support.assertRows
import com.calnelor.store.support.closeLaunched
import com.calnelor.store.support.latestToast
import com.calnelor.store.support.launch
import com.calnelor.store.support.listedTexts
import com.calnelor.store.support.pullToRefresh
import com.calnelor.store.support.rowsOf
import com.calnelor.store.support.scrollToEnd
import com.calnelor.store.support.scrollToTop
import com.calnelor.store.support.settle
import com.calnelor.store.support.waitFor
import com.google.android.material.tabs.TabLayout
import com.onesignal.NotificationExtenderService
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The Home tab (J9-J14): New, Ongoing and Picked up orders against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class HomeOrdersTest {
    @get:Rule
    val store = StoreApp()

    private fun openHome(): MainActivity {
        store.logIn()
        return launch(MainActivity::class.java)
    }

    /**
     * Finds the home fragment by tag and returns its one child fragment of type F; single() fails
     * if there are none or more than one.
     */
    private inline fun <reified F : Fragment> page(main: MainActivity): F =
        main.supportFragmentManager.findFragmentByTag("OnGoingOrdersFragment")!!
            .childFragmentManager.fragments.filterIsInstance<F>().single()

    /** The New tab, once its paged first page and its resume reload have both landed, so a scroll asks for page 2 alone. */
    private fun newOrders(main: MainActivity): NewOrdersFragment = page<NewOrdersFragment>(main).also {
        waitFor { it.viewModel.posts.value != null && it.viewModel.refreshPosts.value != null }
    }

    private fun tabs(main: MainActivity) = main.findViewById<TabLayout>(R.id.tabsOrders)

    /**
     * The order-number texts of the rows rowsOf returns, top to bottom.
     */
    private fun numbers(list: RecyclerView) = rowsOf(list).map { it.findViewById<TextView>(R.id.tvOrderNumber).text.toString() }

    private fun assertShows(list: RecyclerView, vararg expected: String) =
        assertRows(list, expected.asList()) { it.findViewById<TextView>(R.id.tvOrderNumber).text.toString() }

    /** Opens the Ongoing tab. */
    private fun ongoing(main: MainActivity): OnGoingFragment {
        // Tapping the tab moves the pager, and page then finds the OnGoingFragment among the child
        // fragments.
        tabs(main).getTabAt(1)!!.view.performClick()
        return page(main)
    }

    private fun OnGoingFragment.list(): RecyclerView = requireView().findViewById(R.id.rv_Post_ongoing)

    /** Hands a push of [type] for order [id] to the push service, as the push service does. */
    private fun push(type: String, id: Int, number: Int, body: String) {
        // Builds the extras the push service reads: the body text and a JSON payload with the
        // order id, number and notification type.
        val push = Intent()
            .putExtra(NotificationExtenderService.EXTRA_BODY, body)
            .putExtra(NotificationExtenderService.EXTRA_ADDITIONAL_DATA,
                """{"order_id": $id, "order_number": "$number", "notification_type": "$type"}""")
        // Creating the service and running startCommand once hands it the push as a real delivery
        // would.
        Robolectric.buildService(OneSignalServiceClass::class.java, push).create().startCommand(0, 1)
    }

    /**
     * Opens the fragment's filter dialog and taps [option] in it; the option ids are shared by
     * both tabs' dialogs.
     */
    private fun pickFilter(fragment: Fragment, option: Int) {
        fragment.requireView().findViewById<View>(R.id.btnFilter).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
    }

    @Test
    fun homeTabShowsNewOngoingAndPickedUpTabs() {
        val main = openHome()
        val tabs = tabs(main)
        assertEquals("Welcome", main.findViewById<Toolbar>(R.id.my_toolbar).title)
        // Tab titles follow pager order.
        assertEquals(listOf("New", "Ongoing", "Picked up"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = main.findViewById<ViewPager>(R.id.pagerOrders)
        assertEquals(0, pager.currentItem)
        // The New list fills asynchronously; wait for its first rows before switching tabs.
        waitFor { numbers(page<NewOrdersFragment>(main).requireView().findViewById(R.id.rvPosts)).isNotEmpty() }
        // Tab taps move the pager: Picked up to page 2, Ongoing to page 1.
        tabs.getTabAt(2)!!.view.performClick()
        assertEquals(2, pager.currentItem)
        tabs.getTabAt(1)!!.view.performClick()
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun newOrdersShowTodaysOrdersAppendTheNextPageAndRefresh() {
        val main = openHome()
        val fragment = newOrders(main)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvPosts)
        // The first page holds ten orders, #5112 down to #5103, newest first.
        assertShows(list, *(5112 downTo 5103).map { "#$it" }.toTypedArray())

        // Reaching the end loads the next page, which holds two more orders: 10 + 2 = 12 rows.
        scrollToEnd(list)
        waitFor { list.adapter!!.itemCount == 12 }
        // Scrolls again so the appended rows are laid out and can be read.
        scrollToEnd(list)
        assertEquals(listOf("#5102", "#5101"), numbers(list).takeLast(2))

        // Pulling to refresh from the top replaces the list with the first page, so it starts with
        // the placed order and holds 10 rows, not 13.
        val placed = store.backend.placeOrder()
        scrollToTop(list)
        pullToRefresh(fragment.requireView().findViewById(R.id.swipeRefreshLayout))
        waitFor { numbers(list).firstOrNull() == "#${placed.number}" }
        assertEquals(10, list.adapter!!.itemCount)
    }

    @Test
    fun aNextPageAskedForOfflineLoadsOnceBackOnline() {
        val main = openHome()
        val list = newOrders(main).requireView().findViewById<RecyclerView>(R.id.rvPosts)
        waitFor { list.adapter!!.itemCount == 10 }
        // The rule scrolls while the next page cannot be fetched; once back online the list
        // reaches 12.
        store.scrollPastAnOfflinePage(list)
        waitFor { list.adapter!!.itemCount == 12 }
    }

    @Test
    fun newOrdersFilterSwitchesBetweenTodayAndUpcoming() {
        val main = openHome()
        val fragment = page<NewOrdersFragment>(main)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvPosts)
        waitFor { list.adapter!!.itemCount == 10 }

        // On this tab llPendingPickup picks the upcoming orders, only #5113 and #5114.
        pickFilter(fragment, R.id.llPendingPickup)
        assertShows(list, "#5113", "#5114")

        // llPendingProcess returns to today's list, again ten rows starting at #5112.
        pickFilter(fragment, R.id.llPendingProcess)
        waitFor { list.adapter!!.itemCount == 10 }
        assertEquals("#5112", numbers(list).first())
    }

    @Test
    fun rejectingOrAcceptingANewOrderFromItsRow() {
        val main = openHome()
        val list = page<NewOrdersFragment>(main).requireView().findViewById<RecyclerView>(R.id.rvPosts)
        waitFor { numbers(list).firstOrNull() == "#5112" }
        // The top row is order #5112, a new order whose Reject control is visible.
        val row = rowsOf(list).first()
        val reject = row.findViewById<View>(R.id.llRejectBtn)
        assertEquals(View.VISIBLE, reject.visibility)

        reject.performClick()
        // Rejecting marks the row in place as Rejected and stores status 9.
        waitFor { row.findViewById<TextView>(R.id.tvRejected).text.toString() == "Rejected" }
        assertEquals(9, store.backend.data.order(112)!!.status)

        // The second row, #5111, is accepted from its row: the toast shows, and the backend stores
        // status 2.
        rowsOf(list)[1].findViewById<View>(R.id.llAcceptBtn).performClick()
        waitFor { latestToast() == "Order accepted" }
        assertEquals(2, store.backend.data.order(111)!!.status)
    }

    @Test
    fun leavingTheNewOrdersWhileTheirRefreshWaitsIsSafe() {
        val main = openHome()
        val fragment = page<NewOrdersFragment>(main)
        waitFor { fragment.requireView().findViewById<RecyclerView>(R.id.rvPosts).adapter!!.itemCount == 10 }
        // The block closes the launched activity while the refresh is pending; the test passes if
        // the late result lands without a crash.
        pullToRefresh(fragment.requireView().findViewById(R.id.swipeRefreshLayout)) { closeLaunched() }
    }

    @Test
    fun ongoingFiltersShowPendingPickupAndOnTheWayOrders() {
        val fragment = ongoing(openHome())
        val list = fragment.list()
        // Unfiltered, Ongoing lists nine orders, #5123 down to #5115.
        assertShows(list, *(5123 downTo 5115).map { "#$it" }.toTypedArray())

        // Each filter narrows the same nine orders: five pending process, two pending pickup, two
        // on the way.
        pickFilter(fragment, R.id.llPendingProcess)
        assertShows(list, "#5119", "#5118", "#5117", "#5116", "#5115")
        pickFilter(fragment, R.id.llPendingPickup)
        assertShows(list, "#5121", "#5120")
        pickFilter(fragment, R.id.llOnTheWay)
        assertShows(list, "#5123", "#5122")
    }

    @Test
    fun ongoingOrdersPageOnAfterAFailedPageAndAfterAFilterChange() {
        // Adds eight orders, ids 201 to 208 with status 2, copying order 115's customer and items,
        // so Ongoing now holds 9 + 8 = 17, more than one page of 10.
        val template = store.backend.data.order(115)!!
        for (i in 1..8) store.backend.data.orders.add(Order(200 + i, 5200 + i, 2, 0, "09:0$i", template.customer, items = template.items))
        val fragment = ongoing(openHome())
        val list = fragment.list()
        waitFor { list.adapter!!.itemCount == 10 }
        settle() // the other tabs' first loads: let them land first
        // The next page fails at first; after recovery all 17 are listed.
        store.scrollPastAFailedPage(list)
        waitFor { list.adapter!!.itemCount == 17 }

        // The filter restarts paging at page one: 5 + 8 = 13 pending-process orders, so 10 rows
        // come first and 13 after scrolling.
        pickFilter(fragment, R.id.llPendingProcess)
        waitFor { list.adapter!!.itemCount == 10 }
        scrollToEnd(list)
        waitFor { list.adapter!!.itemCount == 13 }
    }

    @Test
    fun anOrderAcceptedWhileAnotherFilterShowsBringsThePendingList() {
        val fragment = ongoing(openHome())
        val list = fragment.list()
        waitFor { list.adapter!!.itemCount > 0 }
        pickFilter(fragment, R.id.llPendingPickup)
        assertShows(list, "#5121", "#5120")

        // Status 2 is what accepting sets, so order 112 now counts as pending process.
        store.backend.data.order(112)!!.status = 2
        // The accepted push brings in the pending-process list even though the pickup filter was
        // chosen: the earlier five plus #5112 makes 6.
        push("ORDER_ACCEPTED", 112, 5112, "Order #5112 accepted")
        waitFor { list.adapter!!.itemCount == 6 }
        // Only texts starting with # are order numbers; the rows' other texts are skipped.
        assertEquals(setOf("#5112", "#5119", "#5118", "#5117", "#5116", "#5115"), listedTexts(list).filter { it.startsWith("#") }.toSet())

        // Closing the activity must also unregister the fragment from EventBus.
        closeLaunched()
        assertFalse(EventBus.getDefault().isRegistered(fragment))
    }

    @Test
    fun pickedUpTabListsOrdersOnTheWay() {
        val main = openHome()
        // Picked up shows the two orders that are on the way.
        tabs(main).getTabAt(2)!!.view.performClick()
        val list = page<PickedUpFragment>(main).requireView().findViewById<RecyclerView>(R.id.rvPosts)
        assertShows(list, "#5123", "#5122")
    }

    @Test
    fun pushedNewOrderGoesOnTopOfNewOrders() {
        val main = openHome()
        val list = page<NewOrdersFragment>(main).requireView().findViewById<RecyclerView>(R.id.rvPosts)
        waitFor { list.adapter!!.itemCount == 10 }

        // The placed order, pushed as ORDER_PLACED, goes on top without a reload, so the list
        // grows from 10 to 11.
        val placed = store.backend.placeOrder()
        push("ORDER_PLACED", placed.id, placed.number, "New order #${placed.number}")

        waitFor { numbers(list).firstOrNull() == "#${placed.number}" }
        assertEquals(11, list.adapter!!.itemCount)
    }

    @Test
    fun emptyListsShowTheirEmptyTexts() {
        // Removing every order with status 1 or 5 empties both the New list and the pending-pickup
        // filter.
        store.backend.data.orders.removeAll { it.status == 1 || it.status == 5 }
        val main = openHome()
        val newOrders = page<NewOrdersFragment>(main).requireView()
        waitFor { newOrders.findViewById<TextView>(R.id.tv_order_text_).isShown }
        // An empty New list hides the RecyclerView and shows its text instead.
        assertEquals("No order available", newOrders.findViewById<TextView>(R.id.tv_order_text_).text.toString())
        assertEquals(View.GONE, newOrders.findViewById<View>(R.id.rvPosts).visibility)

        val ongoing = ongoing(main)
        // Ongoing still has pending-process orders, so wait for them before filtering.
        waitFor { ongoing.list().adapter!!.itemCount > 0 }
        pickFilter(ongoing, R.id.llPendingPickup)
        val empty = ongoing.requireView().findViewById<TextView>(R.id.tv_order_text)
        waitFor { empty.isShown }
        assertEquals("No orders waiting for pickup", empty.text.toString())
    }
}
