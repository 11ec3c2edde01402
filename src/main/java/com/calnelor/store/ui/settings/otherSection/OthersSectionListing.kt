/*
 * Shows the options fetched by OtherSectionViewModel in a RecyclerView and sends row actions back
 * to that model. Each successful list reply builds a new OptionsAdapter. The adapter gives every
 * row an edit link to AddOptionsActivity and a delete link that calls onDeleteOption, and the
 * model then reloads the list. The model's loading and delete replies drive the progress bar and a
 * toast.
 */
package com.calnelor.store.ui.settings.otherSection

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.store.R
import com.calnelor.store.data.model.options.ModelOptionsList
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.settings.otherSection.addOptions.AddOptionsActivity
import kotlinx.android.synthetic.main.activity_others_section_listing.*
import javax.inject.Inject

/**
 * Lists the store's options; a row is edited or deleted, and the button adds one. The list is
 * loaded again when AddOptionsActivity closes.
 */
class OthersSectionListing : BaseActivity<OtherSectionViewModel>() {

    /**
     * Injected, then set as rv_options' layout manager in setupView.
     */
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    override fun provideLayoutId(): Int = R.layout.activity_others_section_listing

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        setSupportActionBar(my_toolbar)
        my_toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
        my_toolbar.setNavigationOnClickListener { onBackPressed() }
        rv_options.layoutManager = linearLayoutManager
        btnAddOption.setOnClickListener {
            // The add button sends only the ID extra, set to "". The edit link sends the option's
            // id plus NAME.
            startActivity(Intent(this, AddOptionsActivity::class.java).putExtra("ID", ""))
        }
    }

    /**
     * onRestart does not run on first start, only when the activity returns after being stopped,
     * so the list is fetched again then.
     */
    override fun onRestart() {
        super.onRestart()
        viewModel.getOptions()
    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.loading.observe(this, Observer {
            pb_loading.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.deleteOptionResponse.observe(this, Observer {
            // Shows the server's message for each successful delete reply.
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
        })
        viewModel.getOptionsList.observe(this, Observer {
            // A reply whose result is not "1" is ignored, so the previous rows and empty label
            // stay as they were.
            if (it.result == "1") {
                val options = it.data.response_data
                // Zero options shows tv_no_options. The adapter is still set, with no rows.
                tv_no_options.visibility = if (options.isEmpty()) View.VISIBLE else View.GONE
                // A new adapter for each reply replaces the old one, so the rows always show the
                // latest fetch.
                rv_options.adapter = OptionsAdapter(options, viewModel)
            }
        })
    }

    /**
     * Holds the view model so each row's delete link can call onDeleteOption directly.
     */
    class OptionsAdapter(
        private val options: List<ModelOptionsList.Data.ResponseData>,
        private val viewModel: OtherSectionViewModel
    ) : RecyclerView.Adapter<OptionsAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_option, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItems(options[position], viewModel)
        }

        override fun getItemCount(): Int = options.size

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * findViewById runs on every bind, and both listeners are set again each time. A
             * recycled holder therefore acts on the option it now shows.
             */
            fun bindItems(option: ModelOptionsList.Data.ResponseData, viewModel: OtherSectionViewModel) {
                itemView.findViewById<TextView>(R.id.tv_option_name).text = option.name
                itemView.findViewById<TextView>(R.id.tv_option_type).text = option.type
                itemView.findViewById<TextView>(R.id.tv_edit).setOnClickListener {
                    it.context.startActivity(
                        Intent(it.context, AddOptionsActivity::class.java)
                            .putExtra("ID", option.id.toString()).putExtra("NAME", option.name)
                    )
                }
                itemView.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
                    // The row is not removed here; it disappears when the reload that follows a
                    // successful delete arrives.
                    viewModel.onDeleteOption(option.id.toString())
                }
            }
        }
    }
}
