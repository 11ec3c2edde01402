/*
 * Shows the drivers available for an order, lets the user tick any number of them and sends them a
 * manual ride request. The view model loads the drivers; each time the list arrives, a new
 * CustomAdapter is built over it. Every row's check box adds or removes its driver id in the
 * shared selectedDriverIds list. The confirm button turns that list into JSON and hands it to the
 * view model. The server's reply appears in a dialog whose Ok button opens MainActivity.
 */
package com.calnelor.store.ui.activity.AllDrivers

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calnelor.store.R
import com.calnelor.store.data.model.allDrivers.Drivers
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.main.MainActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_driver.*

import org.json.JSONArray
import org.json.JSONObject

class AllDriversActivity : BaseActivity<AllDriversViewModel>() {
    var orderId:Any =0
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager
    val context = this

    companion object {
        /**
         * Holds the selected ids as strings and is shared by the activity and every row's
         * ViewHolder. It lives in the companion object, so the nested ViewHolder can reach it
         * without a reference to the activity. It also outlives any single activity instance.
         */
        var selectedDriverIds = ArrayList<String>()
        const val TAG = "MainActivity"
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }
    protected override fun setupObservers() {
        super.setupObservers()
        // Clears any ids left over from an earlier instance, because the companion list is not
        // reset with the activity.
        selectedDriverIds = ArrayList<String>()
        my_toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
        my_toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        my_toolbar.visibility=View.VISIBLE
        my_toolbar.title="Select Drivers"
        my_toolbar.menu.clear()
        // The dialog cannot be cancelled, so Ok is the only way out. Ok dismisses it and starts
        // MainActivity.
        viewModel.manualRideResponse.observe(this, Observer {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(it)
            builder.setCancelable(false)
            builder.setPositiveButton("Ok")
            {
                    dialog, which ->
                dialog.dismiss()
                startActivity(Intent(context,MainActivity::class.java))
            }
            builder.create().show()
        })
        viewModel.verifyOrderResponse.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            finish()
        }
        // Each emission replaces the adapter and reuses the injected layout manager. Rows read
        // their state from selectedDriverIds, so ticks made before a rebuild still show.
        viewModel.posts.observe(this, {
            rvPosts.layoutManager = linearLayoutManager
            val drivers = it.data.drivers
            rvPosts.adapter = CustomAdapter(rvPosts, drivers, rvPosts.layoutManager as LinearLayoutManager)
        })
        viewModel.loading.observe(this, Observer {
            pb_loading.visibility = if (it) View.VISIBLE else View.GONE
        })
    }

    override fun setupView(savedInstanceState: Bundle?) {
        btnCancel.setOnClickListener {
            finish()
        }
        btnConfirm.setOnClickListener {

            // Each selected id becomes one object. For example, ids "4" and "9" give
            // [{"id":"4"},{"id":"9"}]. With nothing selected, "[]" is still sent.
            val itemArray= JSONArray()
            for ( item in selectedDriverIds)
            {
                val itemdata=JSONObject()
                itemdata.put("id","$item")
                itemArray.put(itemdata)
            }
            Log.e("***Itemsss","" + itemArray)
            // No order id is passed here; the view model reads it from this activity's intent.
            viewModel.manualRequestToDrivers(this,itemArray.toString())


        }
    }

    override fun provideLayoutId(): Int = R.layout.activity_driver
    /**
     * Binds a fixed list of drivers. The RecyclerView is passed down to the rows only so that
     * Glide can tie each image load to that view.
     */
    class CustomAdapter(
        var recyclerView: RecyclerView,
        var drivers: List<Drivers>,
        val layoutManager: LinearLayoutManager
    ) : RecyclerView.Adapter<CustomAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_driver, parent, false)
            return ViewHolder(view)
        }
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItems(position, drivers[position], layoutManager, recyclerView)
        }
        override fun getItemCount(): Int {
            return drivers.size
        }
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindItems(
                position: Int,
                driver: Drivers,
                layoutManager: LinearLayoutManager,
                recyclerView: RecyclerView
            ) {
                itemView.findViewById<TextView>(R.id.tvDriverName).text = driver.name
                itemView.findViewById<TextView>(R.id.tvDriverDistance).text = driver.distance

                Glide.with(recyclerView).load(driver.profile_image).into(itemView.findViewById<ImageView>(R.id.ivDriverImage))
                // A reused row shows this driver's own selection; the old driver's listener is
                // dropped first, so setting the state records nothing.
                itemView.findViewById<CheckBox>(R.id.checkSelect).setOnCheckedChangeListener(null)
                // Ids are compared as text, so this check and the add and remove calls below must
                // all use the same "" + driver.id form.
                itemView.findViewById<CheckBox>(R.id.checkSelect).isChecked = selectedDriverIds.contains(""+driver.id)
                // Keeps the shared list of selected driver ids in sync with the check box
                itemView.findViewById<CheckBox>(R.id.checkSelect).setOnCheckedChangeListener { compoundButton, b ->
                    if (itemView.findViewById<CheckBox>(R.id.checkSelect).isChecked)
                        // The listener fires only when the state changes. A tick therefore adds
                        // the id once, and an untick removes that one entry.
                        selectedDriverIds.add(""+driver.id)
                    else
                        selectedDriverIds.remove(""+driver.id)
                    Log.e("***Itemsss","" + selectedDriverIds)
                }



            }



        }
    }
}
