/*
 * Drives the Menu tab and the product screens under Robolectric against StoreBackend. openMenuTab
 * logs in, taps the Menu item and waits until MenuOrdersFragment has two child pages, all items
 * and out of stock, each showing a first page of rows. page and list pick a child by fragment
 * class and then its rvPosts list. Each test acts as a user would, through scrolls, popups, forms
 * and searches, and compares the screens with store.backend.data, which the backend changes as it
 * answers. Popups are read from the application's shadow, and started screens are reached through
 * nextStarted and follow.
 */
package com.calnelor.store.menu

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calnelor.store.R
import com.calnelor.store.support.StoreApp
import com.calnelor.store.support.closeLaunched
import com.calnelor.store.support.follow
import com.calnelor.store.support.latestToast
import com.calnelor.store.support.launch
import com.calnelor.store.support.listedTexts
import com.calnelor.store.support.nextStarted
import com.calnelor.store.support.pullToRefresh
import com.calnelor.store.support.rowWith
import com.calnelor.store.support.scrollToTop
import com.calnelor.store.support.settle
import com.calnelor.store.support.visibleTexts
import com.calnelor.store.support.waitFor
import com.calnelor.store.ui.activity.addNewItem.AddNewItemActivity
import com.calnelor.store.ui.activity.orderStastics.OrderStasticstActivity
import com.calnelor.store.ui.activity.searchProduct.SearchProductActivity
import com.calnelor.store.ui.fragments.menu.MenuOrdersFragment
import com.calnelor.store.ui.fragments.menu.allItems.AllItemsMenuFragment
import com.calnelor.store.ui.fragments.menu.outofstock.OutOfStockMenuFragment
import com.calnelor.store.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    @get:Rule
    val store = StoreApp()

    /**
     * Set by openMenuTab or by the statistics test; a test must set it before it is read.
     */
    private lateinit var main: MainActivity

    /** Logs in, opens the app on the Menu tab and waits for both lists' first pages. */
    private fun openMenuTab(): MenuOrdersFragment {
        store.logIn()
        main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.itemMenu).performClick()
        lateinit var menu: MenuOrdersFragment
        waitFor {
            // Before the fragment is attached the lookup gives null, and the lambda returns false
            // so that waitFor keeps polling.
            menu = main.supportFragmentManager.findFragmentByTag("MenuOrdersFragment") as MenuOrdersFragment? ?: return@waitFor false
            // Both children must be attached and hold rows, or list would later fail in first { it
            // is F } or find an empty adapter.
            menu.childFragmentManager.fragments.size == 2 && list<AllItemsMenuFragment>(menu).adapter!!.itemCount > 0 && list<OutOfStockMenuFragment>(menu).adapter!!.itemCount > 0
        }
        return menu
    }

    /**
     * first throws NoSuchElementException when no attached child fragment has class F.
     */
    private inline fun <reified F : Fragment> page(menu: MenuOrdersFragment): View =
        menu.childFragmentManager.fragments.first { it is F }.requireView()

    private inline fun <reified F : Fragment> list(menu: MenuOrdersFragment): RecyclerView =
        page<F>(menu).findViewById(R.id.rvPosts)

    @Test
    fun `the menu lists all products and the out of stock ones, pages on, and its button adds a product`() {
        val menu = openMenuTab()
        val all = list<AllItemsMenuFragment>(menu)
        // The backend pages products by 10.
        assertEquals(10, all.adapter!!.itemCount)
        assertTrue(visibleTexts(main).containsAll(listOf("Margherita Pizza", "Pepperoni Pizza")))
        // Showing row 9 requests page 2, which holds the last two of the 12 products.
        all.scrollToPosition(9)
        waitFor { all.adapter!!.itemCount == 12 }
        all.scrollToPosition(11)
        // Cola is one of the two products on page 2.
        waitFor { all.rowWith("Cola") != null }

        val outOfStock = list<OutOfStockMenuFragment>(menu)
        // Three products are out of stock in the data; listedTexts scrolls each row into view, so
        // names below the fold count too.
        assertEquals(3, outOfStock.adapter!!.itemCount)
        assertTrue(listedTexts(outOfStock).containsAll(listOf("BBQ Chicken Pizza", "Vegan Bean Burger", "Cappuccino")))

        menu.requireView().findViewById<View>(R.id.btnFloating).performClick()
        // Only the started intent's class is checked; the form is never created.
        assertEquals(AddNewItemActivity::class.java.name, nextStarted(main)!!.component!!.className)
    }

    @Test
    fun `a page that failed or was asked for offline loads on the next scroll, and paging goes on after a refresh`() {
        val all = list<AllItemsMenuFragment>(openMenuTab())
        settle() // the out-of-stock list's end asked for its page 2 when it showed: let that answer land first
        // The backend answers the page-2 request with 503. After the error toast, the helper
        // scrolls back up and down to the end again, and this retry brings the list to 12 rows.
        store.scrollPastAFailedPage(all)
        waitFor { all.adapter!!.itemCount == 12 }

        scrollToTop(all)
        // A refresh leaves only page 1 (10 rows), so paging must start again from page 2.
        pullToRefresh(all.parent as SwipeRefreshLayout)
        waitFor { all.adapter!!.itemCount == 10 }
        // With no active network the app shows its connection error toast; once the network is
        // restored, scrolling again loads page 2.
        store.scrollPastAnOfflinePage(all)
        waitFor { all.adapter!!.itemCount == 12 }
        // listedTexts returns a set, so a page loaded twice would collapse to 10 names; 12 product
        // names proves 12 different products are listed.
        assertEquals(12, listedTexts(all).count { it in store.backend.data.products.map { p -> p.name } })
    }

    @Test
    fun `leaving the menu while its refresh waits is safe`() {
        val menu = openMenuTab()
        // The screen closes while the refresh waits; the test passes if nothing throws and the
        // spinner check in pullToRefresh holds.
        pullToRefresh(page<AllItemsMenuFragment>(menu).findViewById(R.id.swipeRefreshLayout)) { closeLaunched() }
    }

    @Test
    fun `a product switched off moves to out of stock, and a variant switched off changes only itself`() {
        val menu = openMenuTab()
        val all = list<AllItemsMenuFragment>(menu)
        all.rowWith("Margherita Pizza")!!.findViewById<View>(R.id.llPopupMenu).performClick()
        // The row's llPopupMenu opened a PopupWindow, which is read from the application's shadow.
        val popup = shadowOf(store.app).latestPopupWindow.contentView
        // The switch starts checked because product 1 has status 1; tapping it is expected to send
        // status 2, out of stock.
        popup.findViewById<SwitchCompat>(R.id.swirch).apply { assertTrue(isChecked) }.performClick()
        waitFor { store.backend.data.product(1)!!.status == 2 }
        // The out-of-stock page is reloaded by a pull, after which it grows from 3 rows to 4.
        pullToRefresh(page<OutOfStockMenuFragment>(menu).findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
        val outOfStock = list<OutOfStockMenuFragment>(menu)
        waitFor { outOfStock.adapter!!.itemCount == 4 }
        assertTrue(outOfStock.rowWith("Margherita Pizza") != null)

        // rowWith stops at the nearest RecyclerView child, so inside the Pepperoni row it finds
        // the nested variant row showing Medium.
        all.rowWith("Pepperoni Pizza")!!.rowWith("Medium")!!.findViewById<SwitchCompat>(R.id.btnSwitch).performClick()
        val pepperoni = store.backend.data.product(2)!!
        waitFor { pepperoni.variants[0].status == 2 }
        // Only the Medium variant, variants[0], turns to 2; the product and its other variant stay
        // at 1.
        assertEquals(listOf(1, 2, 1), listOf(pepperoni.status, pepperoni.variants[0].status, pepperoni.variants[1].status))
    }

    @Test
    fun `a product edited from its row shows its data and saves the change`() {
        val menu = openMenuTab()
        list<AllItemsMenuFragment>(menu).rowWith("Margherita Pizza")!!.findViewById<View>(R.id.llPopupMenu).performClick()
        // llEditItem in the same popup starts AddNewItemActivity for the product.
        shadowOf(store.app).latestPopupWindow.contentView.findViewById<View>(R.id.llEditItem).performClick()
        val form = follow(nextStarted(main)!!) as AddNewItemActivity
        val photos = listOf(R.id.icCoverPhoto, R.id.icProductPhoto).map { form.findViewById<ImageView>(it) }
        // Picasso hands its images over in batches, after a short delay.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); photos.all { it.drawable != null } }
        assertEquals("Margherita Pizza", form.findViewById<EditText>(R.id.et_item_name).text.toString())
        // The spinners must show the saved category, food type, manage-inventory and status
        // values, here Pizza, Veg, Yes and Active.
        assertEquals(listOf("Pizza", "Veg", "Yes", "Active"),
            listOf(R.id.spinnerCategory, R.id.spinnerType, R.id.spinnerManage, R.id.spinnerStatus).map { form.findViewById<Spinner>(it).selectedItem })
        form.findViewById<EditText>(R.id.et_description).setText("Tomato, buffalo mozzarella and basil")
        form.findViewById<View>(R.id.btnSave).performClick()
        // The form moves on with PRODUCT_ID "1", the id that the backend's save-product-step1
        // answer returns.
        assertEquals("1", nextStarted(form)!!.getStringExtra("PRODUCT_ID"))
        val p = store.backend.data.product(1)!!
        // The cover path stays images/product-1.png, which shows that no new cover data was sent:
        // an upload would be stored under a new images/product-1-cover-N.png path.
        assertEquals(listOf("Tomato, buffalo mozzarella and basil", 1, 1, 1, 1, "images/product-1.png"),
            listOf(p.description, p.categoryId, p.foodType, p.manageInventory, p.status, p.coverImage))
    }

    @Test
    fun `a search for part of a name lists the matching products only`() {
        openMenuTab()
        // The search action lives in MainActivity's toolbar menu.
        main.findViewById<Toolbar>(R.id.my_toolbar).menu.performIdentifierAction(R.id.action_search, 0)
        val search = follow(nextStarted(main)!!) as SearchProductActivity
        val list = search.findViewById<RecyclerView>(R.id.rvPosts)
        search.findViewById<EditText>(R.id.et_search).setText("burg")
        search.findViewById<View>(R.id.btnSearch).performClick()
        // The backend matches the text against names and descriptions, ignoring case; "burg"
        // matches three products.
        waitFor { list.adapter!!.itemCount == 3 }
        val texts = listedTexts(list)
        assertTrue(texts.containsAll(listOf("Classic Beef Burger", "Crispy Chicken Burger", "Vegan Bean Burger")))
        assertFalse(texts.any { it.contains("Pizza") })

        search.findViewById<EditText>(R.id.et_search).setText("sushi")
        search.findViewById<View>(R.id.btnSearch).performClick()
        // "sushi" matches nothing, so the list empties and the empty text "No product found" is
        // shown.
        waitFor { list.adapter!!.itemCount == 0 }
        assertTrue("No product found" in visibleTexts(search))
    }

    @Test
    fun `the statistics screen shows the backend's numbers`() {
        store.logIn()
        main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.itemPast).performClick()
        // Lets the tab switch run, so the toolbar menu holds the statistics action before it is
        // invoked.
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<Toolbar>(R.id.my_toolbar).menu.performIdentifierAction(R.id.action_settingfffs, 0)
        val stats = follow(nextStarted(main)!!) as OrderStasticstActivity
        val orders = store.backend.data.orders
        // The backend's statistics answer carries the message "Order statistics"; its toast shows
        // that the answer has reached the screen.
        waitFor { "Order statistics" == latestToast() }
        val a = store.backend.data.account
        // Recomputes the backend's figure: for each delivered order (status 7), subtotal plus tax
        // plus delivery fee. For example, a subtotal of 20.00 with 10% tax and a fee of 2.50 gives
        // 24.50.
        val amount = orders.filter { it.status == 7 }.sumOf { it.subtotal * (1 + a.taxPercent / 100) + it.deliveryFee }
        // The orders count leaves out statuses 8 and 9 (cancelled and rejected), and the amount is
        // expected with "$" and two decimals.
        assertEquals(listOf("${store.backend.data.products.size}", "${orders.count { it.status !in 8..9 }}", "$" + "%.2f".format(amount)),
            listOf(R.id.tv_products, R.id.tv_orders, R.id.tv_order_amount).map { stats.findViewById<TextView>(it).text.toString() })
    }
}
