/*
 * Lets the user tick which of the store's options belong to one product and save that set. The
 * view model supplies the product id and the option list; each load refills selectedIds from the
 * options flagged is_mapped, and the rows read and write that same list as boxes change. Save
 * turns selectedIds into a JSON array of id objects for the view model, and its response triggers
 * a reload that resets the ticks to what the server returns.
 */
package com.calnelor.store.ui.activity.mappingOptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calnelor.store.R
import com.calnelor.store.data.model.options.ModelViewMappingOptions
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.base.BaseActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_add_mapping.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Checklist of the store's options for one product; the ticked ones are saved as its mapping.
 */
class AddMappingActivity : BaseActivity<AddMappingViewModel>() {

    /**
     * Set on rvPosts at every load; RecyclerView ignores reassigning the manager it already holds.
     */
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Empty until getProductId emits; Save and the reload after it both send whatever value is
     * current.
     */
    var productId: String = ""

    // Ids of the ticked options, as strings; refilled from the server's mapping on every load.
    val selectedIds = ArrayList<String>()

    override fun provideLayoutId(): Int = R.layout.activity_add_mapping

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupObservers() {
        super.setupObservers()
        my_toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
        my_toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        my_toolbar.title = getString(R.string.mapping_title)

        viewModel.getProductId.observe(this, Observer {
            productId = it
        })
        viewModel.loading.observe(this, Observer {
            pb_loading.visibility = if (it) View.VISIBLE else View.GONE
        })
        // Ids are compared as strings, so "" + id is used both here and in the rows; an id of 3
        // becomes "3" on both sides and contains() matches.
        viewModel.getResponseMapping.observe(this, Observer {
            val options = it.data.response_data
            // Cleared first, so ticks from an earlier load or unsaved clicks do not survive a
            // reload.
            selectedIds.clear()
            options.filter { option -> option.is_mapped }.forEach { option -> selectedIds.add("" + option.id) }
            rvPosts.layoutManager = linearLayoutManager
            // A new adapter on each load, bound to the refilled selectedIds.
            rvPosts.adapter = CustomAdapter(this, options)
        })
        // The saved mapping is shown with the server message and loaded again.
        viewModel.saveMappingResponse.observe(this, Observer {
            Toast.makeText(this, "" + it.message, Toast.LENGTH_SHORT).show()
            viewModel.onGetDetailsAgain(productId)
        })
    }

    override fun setupView(savedInstanceState: Bundle?) {
        btnSave.setOnClickListener {
            // Ids "3" and "7" give [{"id":"3"},{"id":"7"}]; nothing ticked gives [].
            val items = JSONArray()
            // Ids follow the order of selectedIds: list order for those loaded, then tick order
            // for ids checked afterwards.
            for (id in selectedIds) {
                val item = JSONObject()
                item.put("id", id)
                items.put(item)
            }
            // The array holds every ticked id, not just the changes made since the load.
            viewModel.onSaveMapping(productId, items.toString())
        }
    }

    /**
     * Shares the activity's selectedIds instead of copying it, so ticks made in the rows are
     * exactly what Save sends.
     */
    class CustomAdapter(
        val activity: AddMappingActivity,
        val options: List<ModelViewMappingOptions.Data.ResponseData>
    ) : RecyclerView.Adapter<CustomAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mapping_option, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItems(activity.selectedIds, options[position])
        }

        override fun getItemCount(): Int = options.size

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Both the shown state and the listener work on the shared list, keyed by the string
             * form of option.id.
             */
            fun bindItems(selectedIds: ArrayList<String>, option: ModelViewMappingOptions.Data.ResponseData) {
                val id = "" + option.id
                itemView.findViewById<TextView>(R.id.tvOptionName).text = option.name
                itemView.findViewById<TextView>(R.id.tvOptionType).text = option.type
                val check = itemView.findViewById<CheckBox>(R.id.check_option)
                // The old row's listener is dropped first, so setting the state records nothing.
                check.setOnCheckedChangeListener(null)
                // The state comes from selectedIds, not option.is_mapped, so a recycled row shows
                // the user's current choice.
                check.isChecked = selectedIds.contains(id)
                check.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // The contains check keeps an id from being added twice, so remove drops
                        // its only copy.
                        if (!selectedIds.contains(id)) selectedIds.add(id)
                    } else selectedIds.remove(id)
                }
            }
        }
    }
}
