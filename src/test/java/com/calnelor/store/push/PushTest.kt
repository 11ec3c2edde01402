/*
 * Feeds pushes to OneSignalServiceClass in the form OneSignal's NotificationExtenderService
 * expects, then checks both what reaches the default EventBus and the notification that is posted.
 * push() puts the body and the JSON data into the start intent, creates and starts the service,
 * and reads the NotificationManager through Robolectric shadows. If one notification is posted, it
 * returns the intent that notification opens. Events is registered before each test and
 * unregistered after it, so it collects every EventBusModel posted during the test. Tests compare
 * the last event, the total number of events, and the target activity and extras of each
 * notification's intent.
 */
package com.calnelor.store.push

import android.app.NotificationManager
import android.content.Intent
import com.calnelor.store.data.local.oneSignal.OneSignalServiceClass
import com.calnelor.store.onesignal.EventBusModel
import com.calnelor.store.support.StoreApp
import com.calnelor.store.ui.activity.orderdetails.OrderDetailsActivity
import com.calnelor.store.ui.fragments.chat.ChatDetailsActivity
import com.calnelor.store.ui.main.MainActivity
import com.onesignal.NotificationExtenderService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J36: a push becomes an EventBus event and, for the types the app knows, a notification that opens the right screen. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule val store = StoreApp()

    class Events {
        val seen = mutableListOf<EventBusModel>()
        @Subscribe fun on(event: EventBusModel) { seen.add(event) }
    }

    private val events = Events()

    /**
     * Registering before each test and unregistering after it keeps one test's events out of the
     * next test's list.
     */
    @Before fun listen() = EventBus.getDefault().register(events)
    @After fun stopListening() = EventBus.getDefault().unregister(events)

    /** Hands [data] to the push service as the push service does; returns the intent its notification opens, or null. */
    private fun push(body: String, data: JSONObject): Intent? {
        val start = Intent().putExtra(NotificationExtenderService.EXTRA_BODY, body)
            .putExtra(NotificationExtenderService.EXTRA_ADDITIONAL_DATA, data.toString())
        // startCommand runs the service's handling once, with flags 0 and start id 1, before the
        // notifications are read.
        val service = Robolectric.buildService(OneSignalServiceClass::class.java, start).create().startCommand(0, 1).get()
        // singleOrNull gives null both when nothing is posted and when more than one notification
        // is. A push type that posts nothing therefore comes back as null.
        val shown = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.singleOrNull()
            ?: return null
        assertEquals(body, shadowOf(shown).contentText)
        // Cancelling every notification after reading this one leaves the manager empty. Otherwise
        // the next push() would see two notifications and singleOrNull would return null.
        return shadowOf(shown.contentIntent).savedIntent.also { service.getSystemService(NotificationManager::class.java).cancelAll() }
    }

    private fun order(type: String, id: Int, number: Int) =
        JSONObject().put("notification_type", type).put("order_id", id).put("order_number", "$number")

    @Test
    fun `J36 pushes post their event and open order details, main or the chat`() {
        // A driver-assigned push posts no notification but still posts its event.
        assertEquals(null, push("Driver assigned", order("DRIVER_ASSIGNED", 120, 5120)))
        assertEquals(EventBusModel(120, "DRIVER_ASSIGNED"), events.seen.last())

        // placeOrder gives a real backend id and number, so the intent's extras can be checked
        // against them.
        val placed = store.backend.placeOrder()
        val details = push("New order #${placed.number}", order("ORDER_PLACED", placed.id, placed.number))!!
        assertEquals(EventBusModel(placed.id, "ORDER_PLACED"), events.seen.last())
        assertEquals(OrderDetailsActivity::class.java.name, details.component?.className)
        assertEquals("${placed.id}", details.getStringExtra("ORDER_ID"))
        assertEquals("${placed.number}", details.getStringExtra("ORDER_NO"))

        val main = push("Order #5101 was cancelled", order("ORDER_CANCELLED", 101, 5101))!!
        assertEquals(EventBusModel(101, "ORDER_CANCELLED"), events.seen.last())
        assertEquals(MainActivity::class.java.name, main.component?.className)

        // A chat push carries no order_id. The event still posts with id 0, and the intent takes
        // user_id from segment_data.
        val chat = JSONObject().put("notification_type", "CHAT_STORE_USER").put("notification_gen_time", 1717407400)
            .put("segment_data", JSONObject().put("id", 4).put("user_id", 203).put("business_segment_id", "7")
                .put("chat", JSONObject().put("message", "Is it ready?").put("sender", "USER").put("username", "Carla Diaz")))
        val thread = push("Carla Diaz: Is it ready?", chat)!!
        assertEquals(EventBusModel(0, "CHAT_STORE_USER"), events.seen.last())
        assertEquals(ChatDetailsActivity::class.java.name, thread.component?.className)
        assertEquals("203", thread.getStringExtra("user_id"))
        // Four pushes give four events: each push, including the one with no notification, posts
        // exactly one.
        assertEquals(4, events.seen.size)
    }

    @Test
    fun `J36 each new order's notification opens that order`() {
        val first = store.backend.placeOrder()
        val second = store.backend.placeOrder()
        // Two orders are placed before either push is handled. The first notification opens the
        // first order.
        assertEquals("${first.id}", push("New order #${first.number}", order("ORDER_PLACED", first.id, first.number))!!.getStringExtra("ORDER_ID"))
        val opened = push("New order #${second.number}", order("ORDER_PLACED", second.id, second.number))!!
        // The second notification carries the second order's id and number, not the first order's
        // values again.
        assertEquals(listOf("${second.id}", "${second.number}"), listOf(opened.getStringExtra("ORDER_ID"), opened.getStringExtra("ORDER_NO")))
    }
}
