/*
 * Checks the screens opened from the Settings tab against the backend data the StoreApp rule
 * holds. openFromSettings logs in, taps a settings row, and builds the activity that row started
 * as a controller; comeBack resumes that controller after a child screen closes, so the screen
 * shows again. Two ways to read a RecyclerView are used. rows binds a view holder for every
 * adapter position, so rows off screen count too. row finds a laid-out child to tap. Each test
 * changes a screen and then checks both the text shown and store.backend.data.
 */
package com.calnelor.store.settings

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.store.R
import com.calnelor.store.backend.Style
import com.calnelor.store.support.click
import com.calnelor.store.support.follow
import com.calnelor.store.support.latestToast
import com.calnelor.store.support.launch
import com.calnelor.store.support.nextStarted
import com.calnelor.store.support.scrollToEnd
import com.calnelor.store.support.scrollToTop
import com.calnelor.store.support.StoreApp
import com.calnelor.store.support.text
import com.calnelor.store.support.type
import com.calnelor.store.support.waitFor
import com.calnelor.store.ui.activity.showStyles.ShowStylesActivity
import com.calnelor.store.ui.main.MainActivity
import com.calnelor.store.ui.profile.ProfileActivity
import com.calnelor.store.ui.settings.otherSection.addOptions.AddOptionsActivity
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** J30-J35: the Settings tab's profile, styles, options, wallet, cash-out and earnings screens. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val store = StoreApp()
    /**
     * A getter, so assertions read the backend lists after the screens have changed them.
     */
    private val data get() = store.backend.data

    /** Logs in, opens the Settings tab and taps [row]; returns the screen it opens. */
    @Suppress("UNCHECKED_CAST")
    private fun openFromSettings(row: Int): ActivityController<Activity> {
        store.logIn()
        val main = launch(MainActivity::class.java)
        main.click(R.id.itemProfile)
        // The settings rows appear only after the Settings tab is shown, so this waits for the row
        // before tapping it.
        waitFor { main.findViewById<View>(row)?.isShown == true }
        main.click(row)
        val intent = nextStarted(main)!!
        // The started intent's class name is loaded and the activity is set up with that same
        // intent, so its extras arrive as they would in the app.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    /** The screen is shown again after the one it opened has closed. */
    private fun ActivityController<Activity>.comeBack() = pause().stop().restart().start().resume().get()

    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)

    /** Each row of the list as the user sees it when scrolling: the texts of [ids], joined by " ". */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.rows(vararg ids: Int): List<String> {
        // A null adapter gives no rows. The cast is needed so createViewHolder and bindViewHolder
        // accept a plain ViewHolder.
        val adapter = (adapter ?: return emptyList()) as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(this, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }
            // Each row's texts are joined with one space, so a label inside a view's own text
            // stays part of the string.
            ids.joinToString(" ") { holder.itemView.findViewById<TextView>(it).text }
        }
    }

    /** The laid-out row of this list whose [id] text is [text]. */
    private fun RecyclerView.row(id: Int, text: String): View {
        // Searches only children that are laid out, waiting until one matches. A row scrolled out
        // of view is never found.
        waitFor { (0 until childCount).any { getChildAt(it).findViewById<TextView>(id).text == text } }
        return (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(id).text == text }
    }

    /** Taps [field] and picks [date] in the date dialog it opens. */
    private fun Activity.pickDate(field: Int, date: LocalDate) {
        click(field)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog counts months from 0 while LocalDate counts from 1, so February is
        // passed as 1.
        picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !picker.isShowing }
    }

    @Test
    fun `J30 the profile shows the stored user, merchant and store timings`() {
        val profile = openFromSettings(R.id.ll_profile).get()
        assertTrue(profile is ProfileActivity)
        val a = data.account
        // The merchant phone is waited for before the other fields are read together.
        waitFor { profile.text(R.id.tvBottomLayoutn) == data.merchant.phone }
        assertEquals(listOf(a.name, a.email, a.phone, a.address, a.joinedDate, data.merchant.email),
            listOf(R.id.tvName, R.id.tvEmail, R.id.tvPhone, R.id.tvAddress, R.id.tvJoinedDate, R.id.tvBottomLayoutE).map { profile.text(it) })
        // Each timing row appears as day, open time and close time with their labels, in the
        // backend's order.
        assertEquals(data.timings.map { "${it.day} Open time:- ${it.openTime} Close time:- ${it.closeTime}" },
            profile.list(R.id.rvStoreTimings).rows(R.id.tvDay, R.id.tvOpenTime, R.id.tvCloseTime))
    }

    @Test
    fun `J31 ticked styles are saved, none ticked is refused`() {
        store.logIn()
        val profile = launch(ProfileActivity::class.java).apply { click(R.id.btnShowStyles) }
        val styles = follow(nextStarted(profile)!!) as ShowStylesActivity
        val list = styles.list(R.id.rvPosts)
        fun box(name: String) = list.row(R.id.tvStyleName, name).findViewById<CheckBox>(R.id.check_select_style)
        box("Italian").performClick()
        box("American").performClick()
        styles.click(R.id.btnSave)
        assertEquals(styles.getString(R.string.please_select_style), latestToast())
        // After the refused save, the backend's ticked style ids are 1 and 2.
        assertEquals(listOf(1, 2), data.styles.filter { it.checked }.map { it.id })
        box("American").performClick()
        box("Fast food").performClick()
        styles.click(R.id.btnSave)
        waitFor { styles.isFinishing }
        assertEquals("Styles saved", latestToast())
        // Unticking American and ticking Fast food changes the saved ids to 2 and 3.
        assertEquals(listOf(2, 3), data.styles.filter { it.checked }.map { it.id })
    }

    @Test
    fun `J31 the ticks of a long list of styles survive scrolling`() {
        // Adds ids 10..24 named "Style 10".."Style 24", enough that the list must scroll to reach
        // the last one.
        repeat(15) { data.styles.add(Style(10 + it, "Style ${10 + it}")) }
        store.logIn()
        val profile = launch(ProfileActivity::class.java).apply { click(R.id.btnShowStyles) }
        val styles = follow(nextStarted(profile)!!) as ShowStylesActivity
        val list = styles.list(R.id.rvPosts)
        list.row(R.id.tvStyleName, "Italian").findViewById<CheckBox>(R.id.check_select_style).performClick()
        scrollToEnd(list)
        list.row(R.id.tvStyleName, "Style 24").findViewById<CheckBox>(R.id.check_select_style).performClick()
        // Scrolling back to the top before saving means the tick on the last row must survive
        // going off screen.
        scrollToTop(list)
        styles.click(R.id.btnSave)
        waitFor { styles.isFinishing }
        // Both ticks are saved: the one made before scrolling and the one made far down the list.
        assertEquals(listOf(2, 24), data.styles.filter { it.checked }.map { it.id })
    }

    @Test
    fun `J32 options are added, renamed and deleted, an empty name is refused`() {
        val screen = openFromSettings(R.id.ll_others)
        val listing = screen.get()
        val list = listing.list(R.id.rv_options)
        // Waits until the listed names match the backend's options in the same order.
        waitFor { list.rows(R.id.tv_option_name) == data.options.map { it.name } }

        listing.click(R.id.btnAddOption)
        val add = follow(nextStarted(listing)!!) as AddOptionsActivity
        // Waits for the type spinner to fill with every option type before saving.
        waitFor { add.findViewById<Spinner>(R.id.spinnerType).adapter?.count == data.optionTypes.size }
        add.click(R.id.btnSave)
        assertEquals("Please enter name", latestToast())
        add.type(R.id.et_item_name, "Jalapenos")
        add.click(R.id.btnSave)
        waitFor { add.isFinishing }
        assertEquals("Option added", latestToast())
        // Saving without touching the spinner stores type 1.
        assertEquals(1, data.options.single { it.name == "Jalapenos" }.typeId)
        // Resuming the listing makes it load again, so the new option appears.
        screen.comeBack()
        waitFor { list.rows(R.id.tv_option_name).contains("Jalapenos") }

        list.row(R.id.tv_option_name, "Olives").findViewById<View>(R.id.tv_edit).performClick()
        // Edit opens the same AddOptionsActivity with the option's name already filled in.
        val edit = follow(nextStarted(listing)!!) as AddOptionsActivity
        assertEquals("Olives", edit.text(R.id.et_item_name))
        waitFor { edit.findViewById<Spinner>(R.id.spinnerType).adapter?.count == data.optionTypes.size }
        edit.type(R.id.et_item_name, "Black olives")
        edit.click(R.id.btnSave)
        waitFor { edit.isFinishing }
        assertEquals("Option updated", latestToast())
        // Option id 2 is renamed in place instead of being added as a new option.
        assertEquals("Black olives", data.options.single { it.id == 2 }.name)
        screen.comeBack()
        waitFor { list.rows(R.id.tv_option_name).contains("Black olives") }

        // Delete works right in the list with no new screen. The row disappears and the backend
        // loses the option.
        list.row(R.id.tv_option_name, "Mushrooms").findViewById<View>(R.id.tv_delete).performClick()
        waitFor { !list.rows(R.id.tv_option_name).contains("Mushrooms") }
        assertEquals("Option deleted", latestToast())
        assertFalse(data.options.any { it.name == "Mushrooms" })
    }

    @Test
    fun `J33 the wallet lists the transactions, the date filter only those in range`() {
        val wallet = openFromSettings(R.id.ll_wallet_transactions).get()
        val list = wallet.list(R.id.rv_transactions)
        // Waits until every wallet transaction is listed before the date filter is applied.
        waitFor { list.rows(R.id.tv_date).size == data.wallet.size }
        assertEquals("86.55", wallet.text(R.id.tv_wallet_amount))
        wallet.pickDate(R.id.ll_start_date, LocalDate.of(2024, 2, 1))
        wallet.pickDate(R.id.ll_end_date, LocalDate.of(2024, 2, 29))
        // The end-date field shows year, month and day without zero padding.
        assertEquals("2024-2-29", wallet.text(R.id.tv_end_date))
        waitFor { list.rows(R.id.tv_date).size == 3 }
        // Only the three February transactions are left, newest first, with date, narration and
        // amount.
        assertEquals(listOf("2024-02-27 Platform fee 5.00", "2024-02-14 Order #5012 earnings 61.20", "2024-02-02 Cash-out to bank 50.00"),
            list.rows(R.id.tv_date, R.id.tv_narration, R.id.tv_amount))
    }

    @Test
    fun `J34 a cash-out request joins the list, an empty or too large amount is refused`() {
        val screen = openFromSettings(R.id.ll_cashout)
        val cashOuts = screen.get()
        val list = cashOuts.list(R.id.rv_cashout)
        // The backend starts with two cash-outs.
        waitFor { list.rows(R.id.tv_amount).size == 2 }
        assertEquals("86.55", cashOuts.text(R.id.tv_wallet_amount))
        cashOuts.click(R.id.btnCashRequest)
        val request = follow(nextStarted(cashOuts)!!)
        request.click(R.id.btnRequest)
        assertEquals("Please enter amount", latestToast())
        request.type(R.id.et_amount, "100")
        request.click(R.id.btnRequest)
        // 100 is more than the balance shown, so it is refused and the request screen stays open.
        waitFor { latestToast() == "You can cash out at most 86.55" }
        assertFalse(request.isFinishing)
        request.type(R.id.et_amount, "20")
        request.click(R.id.btnRequest)
        waitFor { request.isFinishing }
        assertEquals("Your cash-out request of 20.00 has been sent", latestToast())
        // The backend saves the new request with two decimals and status PENDING.
        assertEquals("20.00 PENDING", data.cashouts.last().let { "${it.amount} ${it.status}" })
        screen.comeBack()
        waitFor { list.rows(R.id.tv_amount).size == 3 }
        // The new request is listed first, and the balance shown drops by 20.
        assertEquals("20.00 PENDING", list.rows(R.id.tv_amount, R.id.tv_status).first())
        assertEquals("66.55", cashOuts.text(R.id.tv_wallet_amount))
    }

    @Test
    fun `J34 no cash-outs show the empty text`() {
        data.cashouts.clear()
        val cashOuts = openFromSettings(R.id.ll_cashout).get()
        waitFor { cashOuts.findViewById<View>(R.id.tv_no_cashout).isShown }
        // rows gives zero here whether the adapter is missing or empty.
        assertEquals(0, cashOuts.list(R.id.rv_cashout).rows(R.id.tv_amount).size)
    }

    @Test
    fun `J35 earnings show the totals of delivered orders, the date filter narrows them`() {
        val earnings = openFromSettings(R.id.ll_earnings).get()
        val list = earnings.list(R.id.rv_earnings)
        // Status 7 orders sorted by daysAgo, most recent first, the order the earnings list uses.
        val delivered = data.orders.filter { it.status == 7 }.sortedBy { it.daysAgo }
        waitFor { earnings.text(R.id.tv_total_orders) == "${delivered.size}" }
        assertEquals(delivered.map { "# ${it.number}" }, list.rows(R.id.tv_status))
        val today = LocalDate.now()
        earnings.pickDate(R.id.ll_start_date, today.minusDays(5))
        earnings.pickDate(R.id.ll_end_date, today)
        // The filter includes an order from exactly 5 days ago, matching the start date picked.
        val inRange = delivered.filter { it.daysAgo <= 5 }
        waitFor { earnings.text(R.id.tv_total_orders) == "${inRange.size}" }
        assertEquals(inRange.map { "# ${it.number} ${it.date}" }, list.rows(R.id.tv_status, R.id.tv_date))
        // Strips the currency prefix from each amount and adds them up.
        val rowsSum = list.rows(R.id.tv_amount).sumOf { it.removePrefix(data.account.currency).toDouble() }
        // The total must match the sum of the rows within 0.011, which allows for rounding of
        // two-decimal amounts.
        assertEquals(rowsSum, earnings.text(R.id.tv_total_earning).removePrefix(data.account.currency).toDouble(), 0.011)
    }
}
