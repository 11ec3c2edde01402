/*
 * Supplies chat rows to a BaseAdapter that holds the list and the parent lifecycle; it makes an
 * AllChatViewHolder for every view type.
 */
package com.calnelor.store.ui.fragments.chat.adapter

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.calnelor.store.data.remote.request.GetAllChats
import com.calnelor.store.ui.base.BaseAdapter
import java.util.ArrayList

class AllChatsAdapter(parentLifecycle: Lifecycle, posts: ArrayList<GetAllChats.Data.ResponseData>) :
    BaseAdapter<GetAllChats.Data.ResponseData, AllChatViewHolder>(parentLifecycle, posts) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllChatViewHolder {
        return AllChatViewHolder(parent)
    }
}
