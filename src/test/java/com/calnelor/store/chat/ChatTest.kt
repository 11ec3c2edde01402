/*
 * Drives the chat screens under Robolectric against StoreBackend, which the StoreApp rule starts
 * before each test. logIn saves a session; the tests then open MainActivity on its chat tab or
 * open ChatDetailsActivity directly. Checks read the rows laid out in each RecyclerView and
 * compare them with store.backend.data, which the backend changes as it answers. Every answer
 * arrives asynchronously, so each check that depends on one waits with waitFor.
 */
package com.calnelor.store.chat

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.store.R
import com.calnelor.store.data.local.oneSignal.OneSignalServiceClass
import com.calnelor.store.ui.fragments.chat.ChatDetailsActivity
import com.calnelor.store.ui.main.MainActivity
import com.calnelor.store.support.StoreApp
import com.calnelor.store.support.assertRows
import com.calnelor.store.support.closeLaunched
import com.calnelor.store.support.follow
import com.calnelor.store.support.launch
import com.calnelor.store.support.nextStarted
import com.calnelor.store.support.pullToRefresh
import com.calnelor.store.support.rowsOf
import com.calnelor.store.support.scrollToEnd
import com.calnelor.store.support.settle
import com.calnelor.store.support.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.onesignal.NotificationExtenderService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Chat (J29): the chat list, a thread, a reply and a pushed message, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @get:Rule
    val store = StoreApp()

    /**
     * Only the rows currently laid out are read, top to bottom, not every item the adapter holds.
     */
    private fun names(list: RecyclerView) = rowsOf(list).map { it.findViewById<TextView>(R.id.namec).text.toString() }

    /** The thread's messages on screen: "me: ..." on the right, "them: ..." on the left. */
    private fun bubbles(chat: ChatDetailsActivity) = rowsOf(chat.findViewById(R.id.placeholder)).map {
        // A row counts as the store's own message when its right-side layout is shown; any other
        // row is read from the left text view.
        if (it.findViewById<View>(R.id.right_side_msg_layout).isShown) "me: " + it.findViewById<TextView>(R.id.right_text).text
        else "them: " + it.findViewById<TextView>(R.id.left_txt).text
    }

    /** Logs in and opens the Chat tab; returns the main screen. */
    private fun openChats(): MainActivity {
        store.logIn()
        val main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.itemChat
        // The tag lookup gives no view until the tab's fragment transaction has run on the main
        // looper, which waitFor keeps idling.
        waitFor { main.supportFragmentManager.findFragmentByTag("ChatViewModel")?.view != null }
        return main
    }

    /**
     * Fails through !! or requireView unless openChats has already shown the chat tab.
     */
    private fun chats(main: MainActivity): View = main.supportFragmentManager.findFragmentByTag("ChatViewModel")!!.requireView()

    @Test
    fun chatListPagesAndOpensAThreadToReadAndReply() {
        val main = openChats()
        val list = chats(main).findViewById<RecyclerView>(R.id.rvPosts)
        // The first page holds ten chats, ordered newest message first, because the backend pages
        // by 10 and sorts chats by their latest timestamp.
        assertRows(list, listOf("Laura Weiss", "Kofi Mensah", "Julia Rossi", "Ivan Petrov", "Hana Sato", "George Hill",
            "Farah Ali", "Eva Novak", "David Kim", "Carla Diaz")) { it.findViewById<TextView>(R.id.namec).text.toString() }

        scrollToEnd(list)
        // Reaching the end requests page 2, so the count grows from 10 to 12; the second scroll
        // lays out the two new rows so they can be read.
        waitFor { list.adapter!!.itemCount == 12 }
        scrollToEnd(list)
        assertEquals(listOf("Bob Green", "Alice Brown"), names(list).takeLast(2))

        rowsOf(list).first { it.findViewById<TextView>(R.id.namec).text.toString() == "Bob Green" }.performClick()
        val opened = nextStarted(main)!!
        // The extra is a string; 202 is the user id of Bob Green's chat in the data.
        assertEquals("202", opened.getStringExtra("user_id"))
        val chat = follow(opened) as ChatDetailsActivity
        waitFor { bubbles(chat).size == 2 }
        assertEquals("Bob Green", chat.findViewById<TextView>(R.id.driver_name_txt).text.toString())
        assertEquals(listOf("them: Hi, is my order on the way?", "me: Yes, the driver just picked it up."), bubbles(chat))

        // This is the backend's live message list, so its size after the send shows what the
        // server stored.
        val thread = store.backend.data.chat(202)!!.messages
        // This tap comes while the input is empty; the thread's size of 3 checked below shows that
        // it stored nothing.
        chat.findViewById<View>(R.id.send_btn).performClick()
        val input = chat.findViewById<EditText>(R.id.message_edt)
        input.setText("It left the store a minute ago")
        chat.findViewById<View>(R.id.send_btn).performClick()
        waitFor { bubbles(chat).size == 3 }
        assertEquals("me: It left the store a minute ago", bubbles(chat).last())
        assertEquals("", input.text.toString())
        assertEquals(3, thread.size)
        // The backend records the store's own messages with the sender BUSINESS_SEGMENT.
        assertEquals("BUSINESS_SEGMENT" to "It left the store a minute ago", thread.last().let { it.sender to it.message })
    }

    @Test
    fun leavingTheChatsWhileTheirRefreshWaitsIsSafe() {
        // The activities are closed while the refresh waits; the test passes if nothing throws and
        // pullToRefresh finds the spinner stopped or detached.
        pullToRefresh(chats(openChats()).findViewById(R.id.swipeRefreshLayout)) { closeLaunched() }
    }

    @Test
    fun aPushedChatMessageReloadsTheOpenThread() {
        store.logIn()
        // Opens the thread for user 205 directly, without the chat list.
        val chat = launch(ChatDetailsActivity::class.java, Intent().putExtra("user_id", "205"))
        waitFor { bubbles(chat) == listOf("them: Hi, is my order on the way?") }
        settle() // the screen loads the thread twice as it opens (setupView, onResume): let the second answer land first

        // The message is stored in the backend first, so that the reload the push causes can find
        // it.
        store.backend.userSays(205, "Please ring twice")
        val push = Intent()
            .putExtra(NotificationExtenderService.EXTRA_BODY, "Eva Novak: Please ring twice")
            .putExtra(NotificationExtenderService.EXTRA_ADDITIONAL_DATA, """{"notification_type": "CHAT_STORE_USER", "segment_data":
                {"user_id": 205, "chat": {"message": "Please ring twice", "sender": "USER", "username": "Eva Novak"}}}""")
        // The push goes through the app's OneSignalServiceClass with the extras
        // NotificationExtenderService reads; the test expects type CHAT_STORE_USER for user 205 to
        // reload the open thread.
        Robolectric.buildService(OneSignalServiceClass::class.java, push).create().startCommand(0, 1)

        waitFor { bubbles(chat).size == 2 }
        assertEquals("them: Please ring twice", bubbles(chat).last())
    }
}
