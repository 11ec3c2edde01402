/*
 * Lets a user list, add and edit the variants of one product in a bottom-sheet form, then go on to
 * inventory or close the screen. setupView puts a placeholder at position 0 of each spinner list
 * and wires the floating buttons, Save and Continue. setupObservers reacts to the view model's
 * product id, save result, details response and loading flag. A save collapses the sheet and asks
 * for the details again, and that response rebuilds the variant list and both spinners. Edit cards
 * in CustomAdapter write directly into the activity's form fields, ids and productVariantId, which
 * Save then sends.
 */
package com.calnelor.store.ui.activity.addVariant

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.store.R
import com.calnelor.store.data.model.response.addProductResponse.GetDetailsStep_two
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.activity.addInventory.AddInventoryActivity
import com.calnelor.store.ui.activity.mappingOptions.AddMappingActivity
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.main.MainSharedViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.item_variant.view.*
import kotlinx.android.synthetic.main.layout_for_variant.*
import javax.inject.Inject

/**
 * Holds form state shared by the spinner listeners, the row adapter and the Save and Continue
 * handlers; the nested classes reach it through an activity reference and write its fields
 * directly.
 */
class AddVariantActivity : BaseActivity<AddVariantViewModel>() {

    /**
     * The form card: the new-variant action and the edit cards expand it, and each save response
     * collapses it.
     */
    private lateinit var behavior: BottomSheetBehavior<CardView>
    /**
     * Status labels shown by spinnerStatus, with the placeholder at position 0, so a spinner
     * position indexes this list directly.
     */
    private val arrStatus = ArrayList<String>()
    /**
     * Status keys that StatusSelectionListener reads at the selected spinner position; the
     * placeholder position holds 0.
     */
    private val arrStatusId = ArrayList<Int>()
    private val arrWeight = ArrayList<String>()
    /**
     * Weight-unit keys that WeightSelectionListener reads at the selected spinner position; the
     * placeholder position holds 0.
     */
    private val arrWeightId = ArrayList<Int>()
    /**
     * Status key sent on Save. A value of 0 blocks Save with a toast, and every successful details
     * response sets it back to 0.
     */
    var statusId: Int = 1
    /**
     * Weight-unit key sent on Save as text; it is 0 when the placeholder is chosen.
     */
    var weightId: Int = 0
    /**
     * Result string of the latest details response. Continue opens inventory only when it is "1".
     */
    var response = ""
    /**
     * Filled by the view model's product id; read by Save, by the reload after a save and by both
     * screens started from here.
     */
    var productId: String = ""
    /**
     * Empty for a new variant and set to the tapped row's variant id by its edit card; it is the
     * last argument Save sends.
     */
    var productVariantId: String = ""
    /**
     * The product's manage_inventory as text. "1" sends Continue towards inventory and labels the
     * button continue; any other value makes Continue finish.
     */
    var manageInventory: String = ""
    var orderId: Any = 0
    /**
     * Whether the two mini actions and their labels are showing. setupView sets it to false before
     * add_fab can be clicked, because the add_fab handler unwraps it with !!.
     */
    var isAllFabsVisible: Boolean? = null

    /**
     * Assigned to rvPosts on each successful details response and also passed to CustomAdapter.
     */
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    @Inject
    lateinit var mainSharedViewModel: MainSharedViewModel

    companion object {
        const val TAG = "MainActivity"
    }

    override fun provideLayoutId(): Int = R.layout.layout_for_variant

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // The placeholders go in first so that spinner position 0 means no choice and later
        // positions line up with the id lists.
        arrStatus.add("Status")
        arrStatusId.add(0)
        arrWeight.add("Select Weight")
        arrWeightId.add(0)
        behavior = BottomSheetBehavior.from(bottom_sheet)
        add_person_fab.visibility = View.GONE
        add_alarm_fab.visibility = View.GONE
        add_person_action_text.visibility = View.GONE
        add_alarm_action_text.visibility = View.GONE
        isAllFabsVisible = false

        // Opens the mapping screen for this product, then hides the mini actions and their labels.
        add_person_fab.setOnClickListener {
            startActivity(Intent(this, AddMappingActivity::class.java).putExtra("PRODUCT_ID", "" + productId))
            add_person_fab.visibility = View.GONE
            add_alarm_fab.visibility = View.GONE
            add_person_action_text.visibility = View.GONE
            add_alarm_action_text.visibility = View.GONE

        }

        add_alarm_fab.setOnClickListener {
            // Save is disabled after each submit; this new-variant action and the edit card turn it
            // back on.
            btnSave.isEnabled = true
            // Blanks the form so a new variant starts empty; clearing productVariantId is what
            // sets this apart from editing an existing row.
            et_sku.setText("")
            et_price.setText("")
            et_weight.setText("")
            et_discount.setText("")
            productVariantId = ""
            spinnerWeight.setSelection(0)
            spinnerStatus.setSelection(0)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        add_fab.setOnClickListener {
            // When the mini actions are hidden, this shows them with their labels and sets the
            // flag to true; otherwise it hides them and sets the flag to false.
            isAllFabsVisible = if (!isAllFabsVisible!!) {
                add_person_fab.show()
                add_alarm_fab.show()
                add_person_action_text.visibility = View.VISIBLE
                add_alarm_action_text.visibility = View.VISIBLE
                true
            } else {
                add_person_fab.hide()
                add_alarm_fab.hide()
                add_person_action_text.visibility = View.GONE
                add_alarm_action_text.visibility = View.GONE
                false
            }
        }

        // A status is required. statusId is 0 at the placeholder and after each details response,
        // so the user must pick one or an edit card must set it first.
        btnSave.setOnClickListener {
            if (statusId == 0) {
                Toast.makeText(this, "Please select status", Toast.LENGTH_SHORT).show()
            } else {
                // Stays disabled until the next add or edit action, so further presses send
                // nothing.
                btnSave.isEnabled = false
                // The show-title switch is sent as the text "on" or "off".
                val showtitle: String = if (show_title.isChecked) {
                    "on"
                } else {
                    "off"
                }
                // Sends the form text, both ids as strings, productId and productVariantId in this
                // order; the save response observer handles the reply.
                viewModel.onSaveDataTwo(
                    et_sku.text.toString(),
                    et_product_name.text.toString(),
                    statusId.toString(),
                    et_price.text.toString(),
                    et_discount.text.toString(),
                    weightId.toString(),
                    et_weight.text.toString(),
                    productId,
                    showtitle,
                    productVariantId
                )
            }
        }

        // When inventory is managed, going on to inventory needs a details response with result
        // "1"; otherwise Continue only closes the screen.
        btnContinue.setOnClickListener {
            if (manageInventory == "1") {
                if (response == "1") {
                    startActivity(Intent(this, AddInventoryActivity::class.java).putExtra("PRODUCT_ID", "" + productId))
                    finish()
                } else {
                    Toast.makeText(this, "Please add variant first", Toast.LENGTH_SHORT).show()
                }
            } else {
                finish()
            }
        }
        // Both callbacks are empty, so changes in the sheet's state trigger nothing here.
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

    }

    override fun setupObservers() {
        super.setupObservers()
        // The back arrow calls onBackPressed; the menu is emptied and the title is set to the
        // variants string.
        my_toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
        my_toolbar.setNavigationOnClickListener { onBackPressed() }
        my_toolbar.visibility = View.VISIBLE
        my_toolbar.menu.clear()
        my_toolbar.title = resources.getString(R.string.variants)
        // Keeps productId current, because Save, the reload and Continue read it when they run.
        viewModel.getGetProductId().observe(this, {
            productId = it
        })
        // Runs after any save response: shows its message, collapses the form and requests the
        // details again, and the result lands in the details observer below.
        viewModel.getSaveStepTwoResponse().observe(this, {
            Toast.makeText(this, "" + it.message, Toast.LENGTH_SHORT).show()
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            viewModel.againCallGetDetailsApi(productId)
        })

        // response is stored even when the result is not "1", so Continue keeps refusing inventory
        // until a successful response arrives.
        viewModel.getGetResponseStepTwo().observe(this, {
            response = it.result
            if (it.result == "1") {
                manageInventory = it.data.data.manage_inventory.toString()
                if (manageInventory == "1") {
                    btnContinue.text = resources.getString(R.string.continue_txt)
                } else {
                    btnContinue.text = resources.getString(R.string.done)
                }
                et_product_name.setText(it.data.data.name)
                // Notifies the current adapter before a new one replaces it a few lines below.
                rvPosts.adapter?.notifyDataSetChanged()
                rvPosts.layoutManager = linearLayoutManager
                // The label lists are rebuilt from this response behind a fresh placeholder, and
                // both ids return to 0 until the user picks again.
                arrWeight.clear()
                arrStatus.clear()
                weightId = 0
                statusId = 0
                arrStatus.add(rvPosts.resources.getString(R.string.status))
                arrWeight.add(rvPosts.resources.getString(R.string.select_weight))
                // A new adapter is built on each response, using the whole details object.
                rvPosts.adapter =
                    CustomAdapter(
                        this,
                        it,
                        rvPosts.layoutManager as LinearLayoutManager
                    )
                // Status entries are appended after the placeholder, so entry i of product_status
                // appears at spinner position i + 1.
                for (i in 0 until it.data.product_status.size) {
                    arrStatus.add(it.data.product_status[i].value)
                    arrStatusId.add(it.data.product_status[i].key)
                }
                spinnerStatus?.adapter =
                    ArrayAdapter(this@AddVariantActivity, android.R.layout.simple_spinner_dropdown_item, arrStatus)
                spinnerStatus.onItemSelectedListener = StatusSelectionListener(this)
                // Weight units are appended the same way, so unit i appears at spinner position i
                // + 1.
                for (i in 0 until it.data.arr_weight_unit.size) {
                    arrWeight.add(it.data.arr_weight_unit[i].value)
                    arrWeightId.add(it.data.arr_weight_unit[i].key)
                }
                spinnerWeight?.adapter =
                    ArrayAdapter(this@AddVariantActivity, android.R.layout.simple_spinner_dropdown_item, arrWeight)
                spinnerWeight.onItemSelectedListener = WeightSelectionListener(this)

            }
        })
        // Shows the progress bar while the loading flag is true and hides it otherwise.
        viewModel.getLoading().observe(this, {
            if (it) {
                pb_loading.visibility = View.VISIBLE
            } else {
                pb_loading.visibility = View.GONE
            }
        })
    }

    // Maps the selected status position to its id; the first entry is the placeholder.
    class StatusSelectionListener(private val activity: AddVariantActivity) :
        AdapterView.OnItemSelectedListener {
        /**
         * Example: with labels [placeholder, A, B] and keys [0, 1, 2], picking position 2 sets
         * statusId to 2, and position 0 sets it to 0.
         */
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            when (position) {
                in 1..activity.arrStatus.size -> activity.statusId = activity.arrStatusId[position]
                else -> activity.statusId = 0
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    // Maps the selected weight position to its unit id; the first entry is the placeholder.
    class WeightSelectionListener(private val activity: AddVariantActivity) :
        AdapterView.OnItemSelectedListener {
        /**
         * Example: with labels [placeholder, g, kg] and keys [0, 1, 2], picking position 1 sets
         * weightId to 1, and position 0 sets it to 0.
         */
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            when (position) {
                in 1..activity.arrWeight.size -> activity.weightId = activity.arrWeightId[position]
                else -> activity.weightId = 0
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }


    /**
     * Each row is one entry of details.data.product_variants; the adapter holds the activity so
     * the row's edit card can fill the form.
     */
    class CustomAdapter(
        var activity: AddVariantActivity,
        var details: GetDetailsStep_two,
        val layoutManager: LinearLayoutManager
    ) : RecyclerView.Adapter<CustomAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_variant, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Passes the unit and status tables along with each variant so the row can turn keys
            // into labels.
            holder.bindItems(
                activity,
                details.data.product_variants[position],
                details.data.arr_weight_unit,
                details.data.product_status,
                layoutManager
            )
        }

        override fun getItemCount(): Int {
            return details.data.product_variants.size
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun bindItems(
                activity: AddVariantActivity,
                variant: GetDetailsStep_two.DataBeanX.ProductVariantsBean,
                arrWeight: List<GetDetailsStep_two.DataBeanX.ArrWeightUnitBean>,
                arrStatus: List<GetDetailsStep_two.DataBeanX.ProductStatusBean>,
                layoutManager: LinearLayoutManager
            ) {
                val tvSku = itemView.tvSku
                val tvProductName = itemView.tvProductName
                val tvPrice = itemView.tvPrice
                val tvWeight = itemView.tvWeight
                val llWeight = itemView.llWeight
                val tvStatus = itemView.tvStatus
                val llStatus = itemView.llStatus
                val cardEdit = itemView.card_edit

                tvSku.text = variant.sku_id
                tvProductName.text = variant.product_title
                tvPrice.text = variant.product_price
                // A reused row shows no weight or status of its earlier variant.
                llWeight.visibility = View.GONE
                tvStatus.text = ""
                // Example: a weight of "500" whose unit key matches an entry valued "g" shows "500
                // g"; a null weight or a key with no match leaves the weight row hidden.
                for (i in arrWeight.indices) {
                    if (variant.weight_unit_id == arrWeight[i].key) {
                        val weightUnit = arrWeight[i].value
                        if (variant.weight == null) {
                            llWeight.visibility = View.GONE
                        } else {
                            llWeight.visibility = View.VISIBLE
                            tvWeight.text = variant.weight + " " + weightUnit
                        }
                    }
                }
                // If no status key matches, tvStatus stays empty.
                for (i in arrStatus.indices) {
                    if (variant.status == arrStatus[i].key) {
                        val statusName = arrStatus[i].value
                        tvStatus.text = statusName
                    }
                }
                // Only status key 1 gets the dark green bar; every other key, including one with
                // no match, gets red.
                if (variant.status == 1) {
                    llStatus.setBackgroundColor(itemView.resources.getColor(R.color.dark_green))
                } else {
                    llStatus.setBackgroundColor(itemView.resources.getColor(R.color.red))
                }

                // Copies this variant into the form. A null discount becomes "0", and a null
                // weight or title becomes an empty string.
                cardEdit.setOnClickListener {
                    activity.productVariantId = "" + variant.id
                    var weightId = 0
                    var weightPosition = 0
                    // weightPosition is the spinner position of the matching unit (its index in
                    // arr_weight_unit + 1, after the placeholder). If several match, the last one
                    // wins; if none match, both values stay 0.
                    for (i in arrWeight.indices) {
                        if (variant.weight_unit_id == arrWeight[i].key) {
                            weightId = variant.weight_unit_id
                            weightPosition = i + 1
                        }
                    }
                    var statusId = 0
                    var statusPosition = 0
                    // statusPosition is the spinner position of the matching entry (its index in
                    // product_status + 1, after the placeholder) and is 0 when nothing matches.
                    for (i in arrStatus.indices) {
                        // Example: if the variant's status equals the key of product_status[1],
                        // statusId becomes that key and statusPosition becomes 2.
                        if (variant.status == arrStatus[i].key) {
                            statusId = variant.status
                            statusPosition = i + 1
                        }
                    }

                    val discount = if (variant.discount == null) {
                        "0"
                    } else {
                        variant.discount
                    }
                    val weight = if (variant.weight == null) {
                        ""
                    } else {
                        variant.weight
                    }
                    // Any nonzero is_title_show value turns the switch on.
                    val istitleshow = variant.is_title_show != 0
                    val skuId = variant.sku_id
                    val productTitle = if (variant.product_title == null) {
                        ""
                    } else {
                        variant.product_title
                    }
                    val productPrice = variant.product_price
                    openBottoSheetForEdit(
                        weightId,
                        statusId,
                        activity,
                        discount,
                        skuId,
                        productTitle,
                        productPrice,
                        weightPosition,
                        statusPosition,
                        istitleshow,
                        weight
                    )
                }
            }

            /**
             * Fills every form field, sets both ids and both spinner positions, turns Save back on
             * for this edit and expands the sheet.
             */
            private fun openBottoSheetForEdit(
                weightId: Int,
                statusId: Int,
                activity: AddVariantActivity,
                discount: String,
                skuId: String,
                productTitle: String,
                productPrice: String,
                weightPosition: Int,
                statusPosition: Int,
                istitleshow: Boolean,
                weight: String?
            ) {
                activity.btnSave.isEnabled = true
                activity.et_sku.setText(skuId)
                activity.et_product_name.setText(productTitle)
                activity.et_price.setText(productPrice)
                activity.et_weight.setText(weight)
                activity.et_discount.setText(discount)
                activity.spinnerWeight.setSelection(weightPosition)
                // The ids are also set here rather than only through the spinner listeners,
                // because setSelection fires no callback when the position does not change.
                activity.weightId = weightId
                activity.statusId = statusId
                activity.spinnerStatus.setSelection(statusPosition)
                activity.show_title.isChecked = istitleshow
                activity.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
