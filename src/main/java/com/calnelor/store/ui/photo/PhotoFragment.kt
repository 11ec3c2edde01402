/*
 * Launches the system picker for an image, opens the chosen content as a stream and passes it to
 * PhotoViewModel. It then shows progress and a confirmation from the model's LiveData. The request
 * code RESULT_GALLERY_IMG links the launch in setupView to the check in onActivityResult, so
 * results for other requests are ignored.
 */
package com.calnelor.store.ui.photo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.calnelor.store.R
import com.calnelor.store.di.component.FragmentComponent
import com.calnelor.store.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_photo.*
import kotlinx.android.synthetic.main.fragment_photo.view.*

import java.io.FileNotFoundException

/**
 * Business tab: picks an image from the gallery and posts it.
 */
class PhotoFragment : BaseFragment<PhotoViewModel>() {

    companion object {

        const val TAG = "PhotoFragment"
        const val RESULT_GALLERY_IMG = 1001

        fun newInstance(): PhotoFragment {
            val args = Bundle()
            val fragment = PhotoFragment()
            // The fragment is created with an empty arguments Bundle.
            fragment.arguments = args
            return fragment
        }
    }

    override fun provideLayoutId(): Int = R.layout.fragment_photo

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun setupView(view: View) {
        view.btnGallery.setOnClickListener {
            startActivityForResult(
                Intent(Intent.ACTION_PICK).setType("image/*"),
                RESULT_GALLERY_IMG
            )
        }
    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.loading.observe(this, {
            // pb_loading is accessed through the nullable synthetic view, so an update that
            // arrives while there is no view is skipped.
            pb_loading?.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.post.observe(this, {
            // The post_created message appears only when ifNotHandled returns non-null.
            it.ifNotHandled?.run { showMessage(R.string.post_created) }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a different request code returns without any message.
        if (requestCode != RESULT_GALLERY_IMG || resultCode != Activity.RESULT_OK) return
        try {
            // The inner let yields null when openInputStream returns null. The elvis then shows
            // try_again, so a null Uri and a null stream get the same message.
            data?.data?.let { uri ->
                requireActivity().contentResolver.openInputStream(uri)?.let {
                    // The stream is handed over open; the view model copies it to a file.
                    viewModel.onGalleryImageSelected(it)
                }
            } ?: showMessage(R.string.try_again)
        } catch (e: FileNotFoundException) {
            // openInputStream throws FileNotFoundException when the Uri cannot be opened.
            showMessage(R.string.try_again)
        }
    }
}
