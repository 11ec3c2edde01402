/*
 * Turns the post list into rows, each a PostItemViewHolder whatever its viewType. The list and
 * lifecycle are passed to BaseAdapter.
 */
package com.calnelor.store.ui.home.posts

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.calnelor.store.data.model.Post
import com.calnelor.store.ui.base.BaseAdapter

class PostsAdapter(parentLifecycle: Lifecycle, posts: ArrayList<Post>) :
    BaseAdapter<Post, PostItemViewHolder>(parentLifecycle, posts) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PostItemViewHolder(parent)
}
