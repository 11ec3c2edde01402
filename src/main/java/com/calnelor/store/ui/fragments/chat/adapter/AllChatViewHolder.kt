/*
 * Shows one chat entry as a list row: the observers fill in the name and load the profile image
 * with Glide, and they keep the entry's user id. Tapping the card opens ChatDetailsActivity with
 * that id.
 */
package com.calnelor.store.ui.fragments.chat.adapter

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.calnelor.store.R
import com.calnelor.store.data.remote.request.GetAllChats
import com.calnelor.store.di.component.ViewHolderComponent
import com.calnelor.store.ui.base.BaseItemViewHolder
import com.calnelor.store.ui.fragments.chat.ChatDetailsActivity
import de.hdodenhof.circleimageview.CircleImageView

class AllChatViewHolder(parent: ViewGroup) :
    BaseItemViewHolder<GetAllChats.Data.ResponseData, PostItemViewModel>(R.layout.all_chat, parent){
    /**
     * Holds the bound entry's user_id once the observer has run; until then it stays 0, and that 0
     * is what a click would send.
     */
    var userId:Any=0
    var orderNumber:Any=0

    override fun injectDependencies(viewHolderComponent: ViewHolderComponent) {
        viewHolderComponent.inject(this)
    }

    override fun setupObservers() {
        super.setupObservers()
    viewModel.name.observe(this) {
      itemView.findViewById<TextView>(R.id.namec).text = it.toString()
      }
        // user_id is declared nullable, hence the safe call; the value is only stored here, not
        // shown.
        viewModel.user_id?.observe(this){
            userId="$it"
        }
        viewModel.profile.observe(this) {
            val chatProfile = itemView.findViewById<CircleImageView>(R.id.chat_profile)
            Glide.with(chatProfile.context).load(it)
                .into(chatProfile)
        }

    }
    override fun setupView(view: View) {
        itemView.findViewById<CardView>(R.id.cardView).setOnClickListener {
            Log.d("userid",userId.toString())
            // The id is passed as a String extra under the key "user_id", so the receiving
            // activity reads a String, not an Int.
            itemView.context.startActivity(Intent(itemView.context,ChatDetailsActivity::class.java).putExtra("user_id","$userId"))
        }
    }
}
