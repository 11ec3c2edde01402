/*
 * Binds one post row. Each of PostItemViewModel's mapped LiveData values is observed and written
 * into its view, and the like icon forwards taps to onLikeClick. When the view model's data
 * changes, the name, time, image, like count and star all update through these observers.
 */
package com.calnelor.store.ui.home.posts

import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.calnelor.store.R
import com.calnelor.store.data.model.Post
import com.calnelor.store.di.component.ViewHolderComponent
import com.calnelor.store.ui.base.BaseItemViewHolder

import kotlinx.android.synthetic.main.item_post.view.*

class PostItemViewHolder(parent: ViewGroup) :
    BaseItemViewHolder<Post, PostItemViewModel>(R.layout.item_post, parent) {

    override fun injectDependencies(viewHolderComponent: ViewHolderComponent) {
        viewHolderComponent.inject(this)
    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.name.observe(this, { itemView.tvName.text = it })
        viewModel.postTime.observe(this, { itemView.tvTime.text = it })
        // Glide loads the new URL into ivPost each time imageUrl changes.
        viewModel.imageUrl.observe(this, { Glide.with(itemView.context).load(it).into(itemView.ivPost) })
        viewModel.likesCount.observe(this, {
            // The count is formatted into the post_like_label string resource.
            itemView.tvLikesCount.text = itemView.context.getString(R.string.post_like_label, it)
        })
        // Shows the filled star when the current user is among the post's likers, and the empty
        // star otherwise.
        viewModel.isLiked.observe(this, {
            itemView.ivLike.setImageResource(
                if (it) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off
            )
        })
    }

    override fun setupView(view: View) {
        view.ivLike.setOnClickListener { viewModel.onLikeClick() }
    }
}
