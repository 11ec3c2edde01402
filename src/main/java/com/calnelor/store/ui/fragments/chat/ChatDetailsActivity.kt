/*
 * Shows a chat thread with one user, whose id comes from the user_id intent extra. The view model
 * loads the thread through viewChat on setup, on each resume and on each EventBus event received
 * between onStart and onStop. Each posts result rebuilds the placeholder list, one HolderMessage
 * per message. Sending goes through sendMessage, and the sentMessage result appends one bubble,
 * clears the input and scrolls to the tracked last row. HolderMessage picks the visible side from
 * the sender type.
 */
package com.calnelor.store.ui.fragments.chat

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.calnelor.store.R
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.onesignal.EventBusModel
import com.calnelor.store.ui.base.BaseActivity
import com.mindorks.placeholderview.annotations.Layout
import com.mindorks.placeholderview.annotations.Resolve

import kotlinx.android.synthetic.main.activity_chat_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatDetailsActivity : BaseActivity<ChatDetailsViewModel>() {
    /**
     * Index of the newest row in placeholder: set from the list size on each reload and raised by
     * one per sent message, so it is the scroll target after a send.
     */
    private var lastItemPosition = 0
    override fun provideLayoutId(): Int = R.layout.activity_chat_detail

    override fun injectDependencies(activityComponent: ActivityComponent) = activityComponent.inject(this)

    @SuppressLint("NewApi", "LogNotTimber")
    override fun setupView(savedInstanceState: Bundle?) {
        back.setOnClickListener {
            finish()
        }
        // A missing user_id extra means no load happens here, in onResume or on events.
        val id = intent.getStringExtra("user_id")
        if (id != null) {
            viewModel.viewChat(userId = id)
        }
        send_btn.setOnClickListener {
            // Empty input is ignored; the field is cleared only later, when sentMessage emits.
            if (message_edt.text.isNotEmpty()) {
                val id = intent.getStringExtra("user_id")
                if (id != null) {
                    viewModel.sendMessage(
                            message = message_edt.text.toString(),
                            userId = id)
                }
            }
        }
    }

    override fun setupObservers() {
        viewModel.profile.observe(this, {
            Glide.with(this)
                    .load(it)
                    .into(driver_image)
        })
        viewModel.name.observe(this, {
            driver_name_txt.text = it.toString()
        })
        // Each emission replaces the whole list, so reloads from resume or push events do not
        // duplicate rows; errors thrown while clearing are swallowed and the rebuild still runs.
        viewModel.posts.observe(this, { it ->
            if (it.data != null) {
                try {
                    placeholder.refresh()
                    placeholder.removeAllViews()
                    placeholder?.adapter?.notifyDataSetChanged()
                } catch (e: Exception) {
                }
                for (i in it.data.indices) {
                    placeholder.addView(
                            HolderMessage(
                                    timestamp = it.data[i].timestamp,
                                    type = it.data[i].sender,
                                    message = it.data[i].message))
                    // Ends as size - 1, for example 4 for five messages; with an empty list the
                    // loop body never runs and the previous value stays.
                    lastItemPosition = it.data.size - 1
                }
            }
        })
        viewModel.sentMessage.observe(this, {
            // The sent message is always drawn as BUSINESS_SEGMENT, the right-hand card, and the
            // bubble is built only when the response has a timestamp.
            placeholder.addView(it.data?.chat?.timestamp?.let { timestamp ->
                HolderMessage(
                        timestamp = timestamp,
                        type = "BUSINESS_SEGMENT",
                        message = "" + it.data?.chat?.message)
            })
            message_edt.setText("")
            // Example: after loading five messages this is 4; one send makes it 5, the index of
            // the appended row.
            ++lastItemPosition
            placeholder.scrollToPosition(lastItemPosition)
        })
        super.setupObservers()
    }

    override fun onResume() {
        super.onResume()
        val id = intent.getStringExtra("user_id")
        if (id != null) {
            viewModel.viewChat(userId = id)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only from onStart to onStop, so events arriving while the screen is
        // stopped trigger no reload.
        EventBus.getDefault().register(this)

    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)

    }

    /**
     * Any EventBusModel triggers a full reload of the chat; the event's contents are not read, and
     * MAIN delivers it on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusModel) {
        val id = intent.getStringExtra("user_id")
        if (id != null) {
            viewModel.viewChat(userId = id)
        }
    }

    @Layout(R.layout.holder_message_layout)
    class HolderMessage(timestamp: Long, type: String, message: String) {
        @com.mindorks.placeholderview.annotations.View(R.id.left_side_msg_layout)
        var leftSideMsgLayout: CardView? = null

        @com.mindorks.placeholderview.annotations.View(R.id.left_date)
        var leftDate: TextView? = null

        @com.mindorks.placeholderview.annotations.View(R.id.right_side_msg_layout)
        var rightSideMsgLayout: CardView? = null

        @com.mindorks.placeholderview.annotations.View(R.id.right_date)
        var rightDate: TextView? = null

        @com.mindorks.placeholderview.annotations.View(R.id.left_txt)
        var leftTxt: TextView? = null

        @com.mindorks.placeholderview.annotations.View(R.id.right_text)
        var rightText: TextView? = null
        private var TYPE = ""
        private var message = ""
        private val timestamp: Long
        @Resolve
        @Suppress("DEPRECATION")
        private fun setdata() {
            // BUSINESS_SEGMENT shows the right card and USER the left; any other type leaves both
            // cards as the layout sets them. Both texts receive the message, but only the visible
            // card shows it.
            if (TYPE == "BUSINESS_SEGMENT") {
                leftSideMsgLayout!!.visibility = View.GONE
                rightSideMsgLayout!!.visibility = View.VISIBLE
            } else if (TYPE == "USER") {
                leftSideMsgLayout!!.visibility = View.VISIBLE
                rightSideMsgLayout!!.visibility = View.GONE
            }
            rightText!!.text = "" + message
            leftTxt!!.text = "" + message
            // The date views are checked for null, unlike the cards and texts, which are
            // dereferenced with !!.
            if (leftDate != null) {
                leftDate!!.text = TimeUtils.getString(timestamp, "E  hh:mm: a")
            }
            if (rightDate != null) {
                rightDate!!.text = TimeUtils.getString(timestamp, "E  hh:mm: a")
            }

        }

        /**
         * The constructor arguments are copied here; timestamp is a val without an initializer, so
         * this block must assign it.
         */
        init {
            TYPE = ""
            this.message = ""
            this.TYPE = type
            this.message = message
            this.timestamp = timestamp
        }
    }
}
