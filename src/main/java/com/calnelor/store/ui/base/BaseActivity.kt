/*
 * Base for activities that each own one BaseViewModel subtype, injected through a per-activity
 * Dagger component. onCreate fixes the order of steps: inject before super.onCreate, then set the
 * layout, register observers, set up views, and call the view model's onCreate last. Because of
 * this order, observers exist before the view model first posts a value. Messages the view model
 * posts are shown as toasts.
 */
package com.calnelor.store.ui.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.calnelor.store.ResturanentApplication
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.di.component.DaggerActivityComponent
import com.calnelor.store.di.module.ActivityModule
import com.calnelor.store.utils.display.Toaster
import javax.inject.Inject

/**
 * Reference for generics: https://kotlinlang.org/docs/reference/generics.html
 * Basically BaseActivity will take any class that extends BaseViewModel
 */
abstract class BaseActivity<VM : BaseViewModel> : AppCompatActivity() {

    @Inject
    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first, so the lateinit viewModel is set before setupObservers and
        // setupView read it.
        injectDependencies(buildActivityComponent())
        super.onCreate(savedInstanceState)
        setContentView(provideLayoutId())
        setupObservers()
        setupView(savedInstanceState)
        // Called last, after observers are registered, so the values it posts reach them.
        viewModel.onCreate()
    }

    private fun buildActivityComponent() =
        DaggerActivityComponent
            .builder()
            .applicationComponent((application as ResturanentApplication).applicationComponent)
            .activityModule(ActivityModule(this))
            .build()

    protected open fun setupObservers() {
        viewModel.messageString.observe(this, Observer {
            // A Resource with null data shows nothing. Error and success Resources that carry text
            // are shown the same way.
            it.data?.run { showMessage(this) }
        })

        viewModel.messageStringId.observe(this, Observer {
            it.data?.run { showMessage(this) }
        })
    }

    /**
     * Uses the application context, so the toast does not hold on to this activity.
     */
    fun showMessage(message: String) = Toaster.show(applicationContext, message)

    fun showMessage(@StringRes resId: Int) = showMessage(getString(resId))

    @LayoutRes
    protected abstract fun provideLayoutId(): Int

    protected abstract fun injectDependencies(activityComponent: ActivityComponent)

    protected abstract fun setupView(savedInstanceState: Bundle?)
}
