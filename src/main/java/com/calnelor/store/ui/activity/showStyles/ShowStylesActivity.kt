/*
 * Shows the user's styles as a checkbox list and sends the chosen ones to the server. The view
 * model loads the styles when it is created. When they arrive, styles already marked checked seed
 * the shared selectedIds list, and then the adapter is built. Each row's checkbox adds or removes
 * its style id in that same companion list, and the Save button turns the list into a JSON array
 * for the view model's save call. A successful save shows the server's message and closes the
 * screen, while the loading flag drives the progress bar.
 */
package com.calnelor.store.ui.activity.showStyles

import android.os.Bundle
import android.util.Log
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
import com.calnelor.store.data.model.styles.StylesResponse
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.main.MainSharedViewModel
import com.calnelor.store.utils.display.Toaster

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_show_styles.*

import org.json.JSONArray
import org.json.JSONObject

class ShowStylesActivity : BaseActivity<ShowStylesViewModel>() {

    @Inject
    lateinit var mainSharedViewModel: MainSharedViewModel

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Kept in the companion so the nested view holders, which hold no activity reference, can
     * reach the selection. Because it outlives any one activity, setupObservers replaces it.
     */
    companion object {
        const val TAG = "ShowStylesActivity"
        // Ids of the selected styles, filled by the adapter's view holders
        var selectedIds: ArrayList<String> = ArrayList()
    }

    override fun provideLayoutId(): Int = R.layout.activity_show_styles

    override fun injectDependencies(activityComponent: ActivityComponent) =
        activityComponent.inject(this)

    override fun setupView(savedInstanceState: Bundle?) {

        btnSave.setOnClickListener {
            // An empty selection sends nothing and only shows a hint.
            if (selectedIds.size > 0) {
                var items = JSONArray()
                for (id in selectedIds) {
                    var item = JSONObject()
                    // Each id goes in as a string, so ids 3 and 7 become [{"id":"3"},{"id":"7"}],
                    // and the text of that array is what the view model posts.
                    item.put("id", "" + id)
                    items.put(item)
                }
                Log.e("***Itemsss", "" + items)
                viewModel.saveStylesApi(
                    this,
                    items.toString()
                )
            } else {
                Toaster.show(this, getString(R.string.please_select_style))
            }
        }

    }

    override fun setupObservers() {
        super.setupObservers()

        // Replaced here, before the posts observer seeds it, so ids left over from an earlier
        // visit to this screen are not carried into the new selection.
        selectedIds = ArrayList()
        my_toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
        my_toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        my_toolbar.visibility = View.VISIBLE
        my_toolbar.menu.clear()
        my_toolbar.title = getString(R.string.styles)

        viewModel.successResponse.observe(this, Observer {
            Toaster.show(
                this,
                it.message
            )
            // The screen closes only on a successful save, because successResponse is posted only
            // on success; failures leave it open.
            finish()
        })

        viewModel.loading.observe(this, Observer {
            pb_loading.visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.posts.observe(this, androidx.lifecycle.Observer {
            try {
                // A null or empty list shows the response's message instead and builds no adapter.
                if (it.data != null && it.data!!.isNotEmpty()) {
                    // Styles the server reports as checked are added before the adapter binds, so
                    // their boxes start ticked.
                    it.data!!.filter { style -> style.isChecked }.forEach { style -> selectedIds.add("" + style.id) }
                    rvPosts.apply {
                        layoutManager = linearLayoutManager
                        adapter = AdapterForItems(
                            this@ShowStylesActivity,
                            it.data!!,
                            this.layoutManager as LinearLayoutManager
                        )
                    }
                } else {
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
            }
        })


    }

    class AdapterForItems(
        var activity: ShowStylesActivity,

        var styles: List<StylesResponse.DataBean>,
        linearLayoutManager: LinearLayoutManager
    ) : RecyclerView.Adapter<AdapterForItems.ViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_sub_item_styles, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItems(styles[position])
        }

        override fun getItemCount(): Int {
            return styles.size
        }


        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun bindItems(style: StylesResponse.DataBean) {

                itemView.findViewById<TextView>(R.id.tvStyleName).text = style.name
                // A reused row shows this style's own selection; the old style's listener is
                // dropped first, so setting the state records nothing.
                itemView.findViewById<CheckBox>(R.id.check_select_style).setOnCheckedChangeListener(null)
                // The box follows selectedIds rather than style.isChecked, so ticks the user
                // changed survive rows being recycled while scrolling.
                if (selectedIds.contains("" + style.id)) {
                    itemView.findViewById<CheckBox>(R.id.check_select_style).isChecked = true
                } else {
                    itemView.findViewById<CheckBox>(R.id.check_select_style).isChecked = false
                }
                itemView.findViewById<CheckBox>(R.id.check_select_style).setOnCheckedChangeListener { buttonView, isChecked ->
                    try {
                        // Reads the box's new state, which matches isChecked, and mirrors it in
                        // the shared list that Save reads.
                        if (itemView.findViewById<CheckBox>(R.id.check_select_style).isChecked) {
                            selectedIds.add("" + style.id)
                        } else {
                            selectedIds.remove("" + style.id)
                        }
                        Log.e("***Itemsss", "" + selectedIds)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
