/*
 * Base RecyclerView holder that is also a LifecycleOwner, so a row can observe its own item view
 * model's LiveData. Construction inflates the layout. The init block then injects through a
 * per-holder Dagger component, moves the lifecycle to CREATED, registers observers and sets up the
 * item view. The adapter later moves the lifecycle to RESUMED on attach, to CREATED on detach and
 * to DESTROYED with the parent. bind hands new data to the view model, whose posted value reaches
 * the observers.
 */
package com.calnelor.store.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.store.ResturanentApplication
import com.calnelor.store.di.component.DaggerViewHolderComponent
import com.calnelor.store.di.component.ViewHolderComponent
import com.calnelor.store.di.module.ViewHolderModule
import com.calnelor.store.utils.display.Toaster
import javax.inject.Inject

abstract class BaseItemViewHolder<T : Any, VM : BaseItemViewModel<T>>(
    @LayoutRes layoutId: Int, parent: ViewGroup
) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)),
    LifecycleOwner {

    /**
     * This init runs before any subclass property initializers. A subclass's injectDependencies,
     * setupObservers and setupView therefore cannot rely on properties the subclass initializes
     * itself.
     */
    init {
        onCreate()
    }

    @Inject
    lateinit var viewModel: VM

    @Inject
    lateinit var lifecycleRegistry: LifecycleRegistry

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    open fun bind(data: T) {
        viewModel.updateData(data)
    }

    protected fun onCreate() {
        injectDependencies(buildViewHolderComponent())
        // CREATED is not an active state, so LiveData observers registered here receive values
        // only after onStart.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        setupObservers()
        setupView(itemView)
    }

    fun onStart() {
        // RESUMED makes the observers active, and the latest value of each observed LiveData is
        // then delivered.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    fun onStop() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    fun onDestroy() {
        // DESTROYED removes every LiveData observer bound to this holder.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    private fun buildViewHolderComponent() =
        DaggerViewHolderComponent
            .builder()
            .applicationComponent((itemView.context.applicationContext as ResturanentApplication).applicationComponent)
            .viewHolderModule(ViewHolderModule(this))
            .build()

    /**
     * Uses the context of the row's view.
     */
    fun showMessage(message: String) = Toaster.show(itemView.context, message)

    fun showMessage(@StringRes resId: Int) = showMessage(itemView.context.getString(resId))

    protected open fun setupObservers() {
        viewModel.messageString.observe(this, Observer {
            it.data?.run { showMessage(this) }
        })

        viewModel.messageStringId.observe(this, Observer {
            it.data?.run { showMessage(this) }
        })
    }

    abstract fun injectDependencies(viewHolderComponent: ViewHolderComponent)

    abstract fun setupView(view: View)
}
