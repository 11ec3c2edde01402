/*
 * Shows one product's variants in a list where each row saves its own stock, cost and selling
 * price. The view model supplies the product id and the step-three details; each row's save button
 * sends its values with that id through the view model, and each save response triggers a fresh
 * fetch that rebuilds the list. Done only closes the screen and saves nothing.
 */
package com.calnelor.store.ui.activity.addInventory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calnelor.store.R
import com.calnelor.store.data.model.response.addProductResponse.GetDetailsStep_three
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.base.BaseActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_add_inventory.*

/**
 * Step three of the product form: each variant's stock, cost and selling price. Stock typed in a
 * row is added to the variant's current stock when that row is saved.
 */
class AddInventoryActivity : BaseActivity<AddInventoryViewModel>() {

    // Set on rvPosts at every response; RecyclerView ignores reassigning the manager it already
    // holds.
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    // Empty until getProductId emits; a row saved before that sends an empty id, and each refetch
    // uses whatever id is current at that moment.
    var productId: String = ""

    override fun provideLayoutId(): Int = R.layout.activity_add_inventory

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupObservers() {
        super.setupObservers()
        my_toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
        my_toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        my_toolbar.title = getString(R.string.inventory_title)

        viewModel.getProductId.observe(this, Observer {
            productId = it
        })
        // The loading flag drives only the progress bar; rows stay clickable while a request runs.
        viewModel.loading.observe(this, Observer {
            pb_loading.visibility = if (it) View.VISIBLE else View.GONE
        })
        // Each response gets a new adapter, so the rows show the stored values and empty inputs.
        viewModel.getResponseStepThree.observe(this, Observer {
            rvPosts.layoutManager = linearLayoutManager
            rvPosts.adapter = CustomAdapter(this, it.data.product_variants)
        })
        // After a save the server message is shown and the variants are fetched again.
        viewModel.saveStepThreeResponse.observe(this, Observer {
            // Prefixing "" makes the text a String whatever message's type is; a null message
            // shows as "null".
            Toast.makeText(this, "" + it.message, Toast.LENGTH_SHORT).show()
            // Refetches with the current productId, so the list is rebuilt for the same product
            // with the stored values.
            viewModel.ongetDetailsAgain(productId)
        })
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Closes the screen without saving; values typed in rows that were not saved are dropped.
        btnDone.setOnClickListener {
            finish()
        }
    }

    // One row per variant; it keeps the activity so a click can reach its viewModel and productId
    // at click time rather than bind time.
    class CustomAdapter(
        val activity: AddInventoryActivity,
        val variants: List<GetDetailsStep_three.DataBean.ProductVariantsBean>
    ) : RecyclerView.Adapter<CustomAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_inventory, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItems(activity, variants[position])
        }

        override fun getItemCount(): Int = variants.size

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Every bind clears the new-stock field and refills cost and price from the variant,
             * so text typed in a row is lost once its view is recycled and bound again.
             */
            fun bindItems(activity: AddInventoryActivity, variant: GetDetailsStep_three.DataBean.ProductVariantsBean) {
                val etNewStock = itemView.findViewById<EditText>(R.id.et_new_stock)
                val etCost = itemView.findViewById<EditText>(R.id.et_product_cost)
                val etPrice = itemView.findViewById<EditText>(R.id.et_selling_price)
                itemView.findViewById<TextView>(R.id.tvVariantName).text = variant.name
                // "" + variant.stock turns the stock to text whatever its type, so a stock of 12
                // fills the resource's placeholder as "12".
                itemView.findViewById<TextView>(R.id.tvCurrentStock).text =
                    itemView.context.getString(R.string.inventory_current_stock, "" + variant.stock)
                etNewStock.setText("")
                etCost.setText(variant.cost_price)
                etPrice.setText(variant.selling_price)
                // The listener is replaced on each bind, so a recycled view always saves the
                // variant it now shows.
                itemView.findViewById<Button>(R.id.btnSaveStock).setOnClickListener {
                    // Sends the current stock, the typed new stock, cost, price, product id and
                    // variant id in that order, with fields read at click time; an empty new-stock
                    // field goes as "". For example, stock 12 with 5 typed sends "12" and "5", and
                    // combining them is left to onSaveStepThree.
                    activity.viewModel.onSaveStepThree(
                        "" + variant.stock,
                        etNewStock.text.toString(),
                        etCost.text.toString(),
                        etPrice.text.toString(),
                        activity.productId,
                        "" + variant.id
                    )
                }
            }
        }
    }
}
