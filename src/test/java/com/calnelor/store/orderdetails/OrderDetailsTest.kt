/*
 * Robolectric tests of the order details screen: what it shows, which action buttons it offers and
 * what each action does to the order in the StoreApp rule's backend. Most tests use open, which
 * starts the screen with the order's id and number as string extras and waits for its first row.
 * An action is checked by its toast, by whether the screen finishes, and by the order's status or
 * driver in the backend data. The driver tests follow the assign button to the driver list and
 * read the resulting alert through dialogMessage. The last test compares the dial and view intents
 * the screen starts.
 */
package com.calnelor.store.orderdetails

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.store.R
import com.calnelor.store.backend.Driver
import com.calnelor.store.support.StoreApp
import com.calnelor.store.support.follow
import com.calnelor.store.support.latestToast
import com.calnelor.store.support.launch
import com.calnelor.store.support.nextStarted
import com.calnelor.store.support.pickInDialog
import com.calnelor.store.support.rowWith
import com.calnelor.store.support.rowsOf
import com.calnelor.store.support.visibleTexts
import com.calnelor.store.support.waitFor
import com.calnelor.store.ui.activity.orderdetails.OrderDetailsActivity
import com.calnelor.store.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class OrderDetailsTest {
    @get:Rule
    val store = StoreApp()

    /**
     * Maps each action button's id to a label, so the set of visible buttons can be compared as
     * readable names.
     */
    private val buttons = mapOf(
        R.id.btnAcceptOrder to "Accept", R.id.btnReject to "Reject", R.id.btnProcessOrder to "Process",
        R.id.btnAssignOrder to "Assign", R.id.btnPickUpVeify to "Verify pickup", R.id.btnReadyOrder to "Ready",
        R.id.btnDeliverOrder to "Deliver"
    )

    @Test
    fun `an order opened from the new list shows its details and the buttons its actions name`() {
        store.logIn()
        val main = launch(MainActivity::class.java)
        val root = main.window.decorView
        // The new list loads asynchronously; wait until order #5112's row is on screen before
        // tapping it.
        waitFor { root.rowWith("#5112") != null }
        root.rowWith("#5112")!!.performClick()
        // Tapping the row starts the details screen, and follow brings up the activity for that
        // intent.
        val details = follow(nextStarted(main)!!) as OrderDetailsActivity
        // The customer's name appearing means the details have loaded.
        waitFor { "Bob Green" in visibleTexts(details) }

        val texts = visibleTexts(details)
        // The toolbar title puts a space between # and the number.
        assertEquals("# 5112", details.findViewById<androidx.appcompat.widget.Toolbar>(R.id.my_toolbar).title)
        assertTrue(texts.containsAll(listOf("New order", "Fresh Lemonade", "Margherita Pizza", "Crispy Chicken Burger",
            "Extra cheese", "Subtotal", "\$33.50", "Delivery fee", "\$2.00", "18 Pine Road, Springfield", "+15550101002")))
        // Keeps only the labels of VISIBLE buttons; a new order offers just Accept and Reject.
        val shown = buttons.filterKeys { details.findViewById<View>(it).visibility == View.VISIBLE }.values
        assertEquals(setOf("Accept", "Reject"), shown.toSet())
    }

    @Test
    fun `a scheduled order shows its delivery slot`() {
        store.logIn()
        val slot = open(113).findViewById<TextView>(R.id.tvDeliverTimeText)
        // The slot view is shown only after the details have loaded.
        waitFor { slot.isShown }
        // The text is the time range, then a space and a comma, then the delivery date, here
        // tomorrow in dd MMM yyyy form.
        assertEquals("6:00 PM-7:00 PM ," + LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd MMM yyyy")), slot.text.toString())
    }

    /**
     * Starts the screen directly, as a list row would, and returns once the list has at least one
     * row.
     */
    private fun open(orderId: Int): OrderDetailsActivity {
        // The number comes from the backend data, so the ORDER_NO extra matches the order.
        val number = store.backend.data.order(orderId)!!.number
        val details = launch(OrderDetailsActivity::class.java, Intent().putExtra("ORDER_ID", "$orderId").putExtra("ORDER_NO", "$number"))
        waitFor { details.findViewById<RecyclerView>(R.id.rvPosts).childCount > 0 }
        return details
    }

    @Test
    fun `each order action changes the order in the backend and closes with its message`() {
        store.logIn()
        // order, button, status afterwards, the backend's message
        listOf(
            Triple(112, R.id.btnAcceptOrder, 2) to "Order accepted", Triple(111, R.id.btnReject, 9) to "Order rejected",
            Triple(115, R.id.btnProcessOrder, 3) to "Order is being processed",
            Triple(117, R.id.btnReadyOrder, 4) to "Order is ready for pickup", Triple(122, R.id.btnDeliverOrder, 7) to "Order delivered"
        ).forEach { (action, message) ->
            val (orderId, button, status) = action
            val details = open(orderId)
            details.findViewById<View>(button).performClick()
            // Each action closes the screen after the backend answers, so finishing marks the call
            // as done.
            waitFor { details.isFinishing }
            assertEquals(message, latestToast())
            // Statuses after each action: accept 2, reject 9, process 3, ready 4, deliver 7.
            assertEquals(status, store.backend.data.order(orderId)!!.status)
        }
    }

    @Test
    fun `a refused action leaves the order as it was and the screen open`() {
        store.logIn()
        val details = open(112)
        // The backend fails only the next call, which here is the accept.
        store.backend.refuseNextCall()
        details.findViewById<View>(R.id.btnAcceptOrder).performClick()
        waitFor { latestToast() == details.getString(R.string.server_connection_error) }
        assertFalse(details.isFinishing)
        // The failed accept leaves order 112 at status 1.
        assertEquals(1, store.backend.data.order(112)!!.status)
    }

    @Test
    fun `the pickup code is asked for, checked by the backend and moves the order on`() {
        store.logIn()
        // Taps the pickup button, types [code] into the dialog it opens and submits the dialog.
        fun submit(details: OrderDetailsActivity, code: String) {
            details.findViewById<View>(R.id.btnPickUpVeify).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.edt_comment).setText(code)
            dialog.findViewById<View>(R.id.buttonSubmit).performClick()
        }
        var details = open(120)
        // The screen itself turns away an empty code with its own message and stays open.
        submit(details, "")
        assertEquals(details.getString(R.string.please_enter_verif_code), latestToast())
        // A wrong code goes to the backend: the screen closes with the backend's message, and the
        // order keeps status 5.
        submit(details, "0000")
        waitFor { details.isFinishing }
        assertEquals("Invalid pickup code", latestToast())
        assertEquals(5, store.backend.data.order(120)!!.status)

        // The first screen has finished, so a fresh one is opened for the second try.
        details = open(120)
        submit(details, "5440")
        waitFor { details.isFinishing }
        assertEquals("Pickup verified, order #5120 is on the way", latestToast())
        // The accepted code moves the order from status 5 to 6.
        assertEquals(6, store.backend.data.order(120)!!.status)
    }

    /**
     * Returns the latest dialog's message text, or null when no dialog is showing, so waitFor can
     * poll until a given alert appears.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun `a driver is assigned automatically, or manually from the drivers the user ticks`() {
        store.logIn()
        // Manually: the nearest free driver (Omar Haddad) is left out, so the backend gets the two ticked ones.
        var details = open(119)
        // Assign asks for automatic or manual; manual opens the driver list screen.
        details.findViewById<View>(R.id.btnAssignOrder).performClick()
        pickInDialog(details.getString(R.string.manul))
        val drivers = follow(nextStarted(details)!!)
        val list = drivers.findViewById<RecyclerView>(R.id.rvPosts)
        // The seeded data lists three drivers.
        waitFor { list.childCount == 3 }
        drivers.findViewById<View>(R.id.btnConfirm).performClick()
        // Confirming with nothing ticked shows an alert, and its positive button closes it before
        // the drivers are ticked.
        waitFor { dialogMessage() == "Please select a driver" }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        listOf("Mia Chen", "Jonas Berg").forEach { list.rowWith(it)!!.findViewById<CheckBox>(R.id.checkSelect).performClick() }
        drivers.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor { dialogMessage() == "Mia Chen is assigned to order #5119" }
        // The backend stores driver 6 on the order and moves it to status 5.
        assertEquals(6, store.backend.data.order(119)!!.driverId)
        assertEquals(5, store.backend.data.order(119)!!.status)

        // Automatically: the backend picks the nearest free driver.
        details = open(118)
        details.findViewById<View>(R.id.btnAssignOrder).performClick()
        pickInDialog(details.getString(R.string.auto))
        // With automatic assignment the backend makes the choice, and the alert names the driver
        // it chose, stored as driver 5.
        waitFor { dialogMessage() == "Omar Haddad is assigned to order #5118" }
        assertEquals(5, store.backend.data.order(118)!!.driverId)
    }

    @Test
    fun `a ticked driver stays the only one ticked while a long list of drivers scrolls`() {
        store.logIn()
        // Adds twelve drivers with ids 20 to 31, so the list is longer than the screen and its
        // rows get recycled.
        repeat(12) { store.backend.data.drivers.add(Driver(20 + it, "Driver ${'A' + it}", "+1555010060$it", "9.$it km")) }
        val details = open(119)
        details.findViewById<View>(R.id.btnAssignOrder).performClick()
        pickInDialog(details.getString(R.string.manul))
        val list = follow(nextStarted(details)!!).findViewById<RecyclerView>(R.id.rvPosts)
        waitFor { list.rowWith("Omar Haddad") != null }
        list.rowWith("Omar Haddad")!!.findViewById<CheckBox>(R.id.checkSelect).performClick()
        val ticked = mutableSetOf<String>()
        // Visits every position from first to last and back again, so each row view is bound to
        // several drivers in turn.
        for (position in (0 until list.adapter!!.itemCount) + (list.adapter!!.itemCount - 1 downTo 0)) {
            list.scrollToPosition(position)
            // Idling the main looper lets the scroll lay out and bind rows before they are read.
            shadowOf(Looper.getMainLooper()).idle()
            // Collects the name of every row that shows a tick; a recycled row that kept another
            // driver's tick would add a second name.
            rowsOf(list).filter { it.findViewById<CheckBox>(R.id.checkSelect).isChecked }
                .forEach { ticked.add(it.findViewById<TextView>(R.id.tvDriverName).text.toString()) }
        }
        assertEquals(setOf("Omar Haddad"), ticked)
    }

    @Test
    fun `calling the customer or the driver dials their numbers and the invoice row opens the invoice`() {
        store.logIn()
        // The dialer needs no call permission.
        val details = open(120)
        // The first row holds the call and invoice controls.
        val row = details.findViewById<RecyclerView>(R.id.rvPosts).getChildAt(0)
        row.findViewById<View>(R.id.llCallCustomer).performClick()
        // Intent has no value equality, so both intents are compared by their toUri(0) strings;
        // the customer's number goes to the dialer as a tel: URI.
        assertEquals(Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15550101005")).toUri(0), nextStarted(details)!!.toUri(0))
        row.findViewById<View>(R.id.llCallDriver).performClick()
        // The driver's number is dialled the same way.
        assertEquals(Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15550100400")).toUri(0), nextStarted(details)!!.toUri(0))
        row.findViewById<View>(R.id.llInvoice).performClick()
        val invoice = nextStarted(details)!!
        assertEquals(Intent.ACTION_VIEW, invoice.action)
        // The invoice opens as a plain VIEW of the backend's base URL followed by invoice/ and the
        // order id.
        assertEquals("${store.backend.baseUrl}invoice/120", invoice.dataString)
    }
}
