/*
 * Checks the past-orders screen against backend data that each test edits first. Each test logs in
 * through the StoreApp rule, launches MainActivity, selects the past-orders bottom tab and reads
 * the RecyclerView inside one status tab. The helpers build on each other. openPastOrders waits
 * until the fragment tagged "PastOrdersFragment" has a view, page finds the one child fragment of
 * a given class, list takes that page's rvPosts, and numbers and assertShows read each row's order
 * number. Changes to orders made after a list has loaded show up only after a pull-to-refresh.
 */
package com.calnelor.store.pastorders

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calnelor.store.R
import com.calnelor.store.backend.Order
import com.calnelor.store.ui.fragments.past_orders.cancelled.CancelOrdersFragment
import com.calnelor.store.ui.fragments.past_orders.completed.CompletedOrdersFragment
import com.calnelor.store.ui.fragments.past_orders.rejected.RejectedOrdersFragment
import com.calnelor.store.ui.main.MainActivity
import com.calnelor.store.support.StoreApp
import com.calnelor.store.support.assertRows
import com.calnelor.store.support.closeLaunched
import com.calnelor.store.support.launch
import com.calnelor.store.support.pullToRefresh
import com.calnelor.store.support.rowsOf
import com.calnelor.store.support.settle
import com.calnelor.store.support.scrollToEnd
import com.calnelor.store.support.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Past orders (J28): the Completed, Cancelled and Rejected tabs against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class PastOrdersTest {
    /**
     * The rule gives tests their login and the backend whose orders they change directly through
     * store.backend.data.
     */
    @get:Rule
    val store = StoreApp()

    private fun openPastOrders(): MainActivity {
        store.logIn()
        val main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.itemPast
        // Selecting the tab does not attach the fragment at once, so this polls until its view
        // exists; page() needs that fragment's child fragments.
        waitFor { main.supportFragmentManager.findFragmentByTag("PastOrdersFragment")?.view != null }
        return main
    }

    /**
     * The !! throws if openPastOrders has not run. single() throws unless exactly one attached
     * child fragment has type F. requireView throws if that child has no view yet.
     */
    private inline fun <reified F : Fragment> page(main: MainActivity): View =
        main.supportFragmentManager.findFragmentByTag("PastOrdersFragment")!!.childFragmentManager.fragments
            .filterIsInstance<F>().single().requireView()

    private inline fun <reified F : Fragment> list(main: MainActivity): RecyclerView = page<F>(main).findViewById(R.id.rvPosts)

    private fun tabs(main: MainActivity) = main.findViewById<TabLayout>(R.id.tabsPast)

    /**
     * Gives the order numbers in the order rowsOf returns the rows, so tests can check the first
     * or last few.
     */
    private fun numbers(list: RecyclerView) = rowsOf(list).map { it.findViewById<TextView>(R.id.tvOrderNumber).text.toString() }

    private fun assertShows(list: RecyclerView, vararg expected: String) =
        assertRows(list, expected.asList()) { it.findViewById<TextView>(R.id.tvOrderNumber).text.toString() }

    @Test
    fun eachTabListsTheOrdersOfItsStatus() {
        val main = openPastOrders()
        assertEquals("Past orders", main.findViewById<Toolbar>(R.id.my_toolbar).title)
        // Reads every tab title by index, so a missing, extra or reordered tab fails this line.
        assertEquals(listOf("Completed", "Cancelled", "Rejected"), (0 until tabs(main).tabCount).map { tabs(main).getTabAt(it)!!.text.toString() })
        val completed = list<CompletedOrdersFragment>(main)
        assertShows(completed, "#5124", "#5125", "#5126", "#5127")

        // The Cancelled list is looked up only after this click; before it, that tab's page may
        // not be ready.
        tabs(main).getTabAt(1)!!.view.performClick()
        val cancelled = list<CancelOrdersFragment>(main)
        assertShows(cancelled, "#5128", "#5129")

        tabs(main).getTabAt(2)!!.view.performClick()
        val rejected = list<RejectedOrdersFragment>(main)
        assertShows(rejected, "#5130", "#5131")
        // Each rejected row also shows its status text, not just its number.
        assertEquals("Rejected", rowsOf(rejected).first().findViewById<TextView>(R.id.tvOrderStatus).text.toString())

        // Moving order 101 to status 9 puts it under Rejected, since removing every status-9 order
        // empties that tab in a later test. The list already loaded does not show it until it
        // refreshes.
        store.backend.data.order(101)!!.status = 9
        settle() // the list's end asked for page 2 when it showed: let that answer land first
        pullToRefresh(rejected.parent as SwipeRefreshLayout)
        // After the refresh, #5101 comes before the two orders that were already there.
        assertShows(rejected, "#5101", "#5130", "#5131")
    }

    /** [more] more completed orders, older than the others: 12 in all (2 pages) by default. */
    private fun twoPagesOfCompletedOrders(more: Int = 8) {
        val data = store.backend.data
        val template = data.order(124)!!
        // With the default of 8, this adds orders 201..208 numbered #5201..#5208 with status 7,
        // the status the Completed tab lists. Customer and items are copied from order 124.
        for (i in 1..more) data.orders.add(Order(200 + i, 5200 + i, 7, 50 + i, "09:00", template.customer, items = template.items))
    }

    @Test
    fun completedOrdersAppendTheNextPage() {
        twoPagesOfCompletedOrders()
        val completed = list<CompletedOrdersFragment>(openPastOrders())
        // Four completed orders plus eight added makes 12, but the first load shows only 10.
        waitFor { completed.adapter!!.itemCount == 10 }
        assertEquals("#5124", numbers(completed).first())

        scrollToEnd(completed)
        // Reaching the end loads the second page, which holds the remaining 2 rows.
        waitFor { completed.adapter!!.itemCount == 12 }
        scrollToEnd(completed)
        // The last two rows are the oldest added orders, so page 2 was added after page 1 instead
        // of replacing it.
        assertEquals(listOf("#5207", "#5208"), numbers(completed).takeLast(2))
    }

    @Test
    fun pagingGoesOnAfterAFailedPage() {
        // 18 added orders plus the 4 already there makes 22. That is more than two pages of 10, so
        // a later page is still left to load after the one that fails.
        twoPagesOfCompletedOrders(18)
        val main = openPastOrders()
        val completed = list<CompletedOrdersFragment>(main)
        waitFor { completed.adapter!!.itemCount == 10 }
        settle() // the other tabs' first loads: let them land first
        store.scrollPastAFailedPage(completed)
        // Any count above 10 shows that a page arrived after the failed one.
        waitFor { completed.adapter!!.itemCount > 10 }
    }

    @Test
    fun leavingTheListWhileItsRefreshWaitsIsSafe() {
        val main = openPastOrders()
        val completed = list<CompletedOrdersFragment>(main)
        waitFor { completed.adapter!!.itemCount == 4 }
        // closeLaunched runs while the refresh is still pending. The test passes as long as
        // nothing throws once the answer arrives for a closed screen.
        pullToRefresh(completed.parent as SwipeRefreshLayout) { closeLaunched() }
    }

    @Test
    fun aRefreshThatBringsOrdersShowsTheListAgain() {
        // With no status-9 orders left, the Rejected tab's first load is empty.
        store.backend.data.orders.removeAll { it.status == 9 }
        val main = openPastOrders()
        tabs(main).getTabAt(2)!!.view.performClick()
        val view = page<RejectedOrdersFragment>(main)
        // The empty text is shown in place of the list.
        waitFor { view.findViewById<TextView>(R.id.tv_order_text_).isShown }
        store.backend.data.order(101)!!.status = 9
        pullToRefresh(view.findViewById(R.id.swipeRefreshLayout))
        assertShows(view.findViewById(R.id.rvPosts), "#5101")
        // Once rows come back, the empty text must be hidden again.
        assertEquals(false, view.findViewById<TextView>(R.id.tv_order_text_).isShown)
    }

    @Test
    fun aStatusWithoutOrdersShowsItsEmptyText() {
        // Removing the status-8 orders leaves the Cancelled tab empty.
        store.backend.data.orders.removeAll { it.status == 8 }
        val main = openPastOrders()
        tabs(main).getTabAt(1)!!.view.performClick()
        val view = page<CancelOrdersFragment>(main)
        val empty = view.findViewById<TextView>(R.id.tv_order_text_)
        waitFor { empty.isShown }
        assertEquals("No orders available", empty.text.toString())
    }

    @Test
    fun aListOpenedAgainPagesFromItsStart() {
        twoPagesOfCompletedOrders()
        val first = list<CompletedOrdersFragment>(openPastOrders())
        waitFor { first.adapter!!.itemCount == 10 }
        scrollToEnd(first)
        waitFor { first.adapter!!.itemCount == 12 }

        // A second MainActivity gets its own list. Seeing 10 rows and then 12 again shows paging
        // restarts from page 1 instead of continuing from the first screen's state.
        val again = list<CompletedOrdersFragment>(openPastOrders())
        waitFor { again.adapter!!.itemCount == 10 }
        scrollToEnd(again)
        waitFor { again.adapter!!.itemCount == 12 }
    }
}
