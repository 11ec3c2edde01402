/*
 * Base for fragments with an injected BaseViewModel. onCreate injects through a per-fragment
 * Dagger component, registers message observers and calls the view model's onCreate. The layout
 * from provideLayoutId is inflated in onCreateView and handed to setupView in onViewCreated.
 * refreshHandler is cleared when the view is destroyed, so delayed work does not outlive the view.
 * logOut starts a screen as a new task.
 */
package com.calnelor.store.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.calnelor.store.ResturanentApplication
import com.calnelor.store.di.component.DaggerFragmentComponent
import com.calnelor.store.di.component.FragmentComponent
import com.calnelor.store.di.module.FragmentModule
import com.calnelor.store.utils.display.Toaster
import javax.inject.Inject

abstract class BaseFragment<VM : BaseViewModel> : Fragment() {

    @Inject
    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        // requireContext in buildFragmentComponent needs the fragment to be attached, which is
        // true in onCreate. Injection must come before setupObservers reads viewModel.
        injectDependencies(buildFragmentComponent())
        super.onCreate(savedInstanceState)
        setupObservers()
        // Runs before onCreateView, so the view model can post values before setupView. The
        // observers above follow the fragment's lifecycle and receive those values once it starts.
        viewModel.onCreate()
    }

    private fun buildFragmentComponent() =
        DaggerFragmentComponent
            .builder()
            .applicationComponent((requireContext().applicationContext as ResturanentApplication).applicationComponent)
            .fragmentModule(FragmentModule(this))
            .build()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(provideLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view)
    }

    /** Runs a screen's delayed work, as the reload after a pull to refresh; what it still holds goes with the view. */
    protected val refreshHandler = Handler(Looper.getMainLooper())

    override fun onDestroyView() {
        // Passing null removes every pending runnable and message of this handler.
        refreshHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    protected open fun setupObservers() {
        // Observers are bound to the fragment, not to its view. They are registered once per
        // onCreate and survive view recreation.
        viewModel.messageString.observe(this, Observer {
            it.data?.run { showMessage(this) }
        })

        viewModel.messageStringId.observe(this, Observer {
            it.data?.run { showMessage(this) }
        })
    }

    /**
     * Returns null and shows nothing when the fragment is not attached to a context.
     */
    fun showMessage(message: String) = context?.let { Toaster.show(it, message) }

    fun showMessage(@StringRes resId: Int) = showMessage(getString(resId))

    /**
     * Opens [cls] as the only screen of a new task, so back does not return to the session.
     */
    fun logOut(context: Context, cls: Class<*>) = context.startActivity(
        Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    )

    /**
     * The JVM name keeps this extension apart from the two-argument logOut. Both would otherwise
     * compile to the same JVM signature, taking a Context and a Class.
     */
    @JvmName("logOutFrom")
    fun Context.logOut(cls: Class<*>) = logOut(this, cls)

    @LayoutRes
    protected abstract fun provideLayoutId(): Int

    protected abstract fun injectDependencies(fragmentComponent: FragmentComponent)

    protected abstract fun setupView(view: View)
}
