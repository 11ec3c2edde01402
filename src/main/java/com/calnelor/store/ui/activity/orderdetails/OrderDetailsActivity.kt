/*
 * Shows one store order and lets staff act on it, all driven by LiveData from
 * OrderDetailsViewModel. Each posts emission turns the order's action_buttons codes into visible
 * buttons or a toolbar menu. It then renders the whole order through a one-row CustomAdapter,
 * which fills nested lists of products and bill lines. Button taps call view-model methods with
 * this activity. Their outcomes come back as messages that show a toast and close the screen, or
 * as a dialog after automatic driver assignment. Manual assignment opens AllDriversActivity with
 * the order id last received from getOrderId; before that arrives, the default 0 is sent.
 */
package com.calnelor.store.ui.activity.orderdetails

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calnelor.store.R
import com.calnelor.store.data.model.orderDetails.Bill_details
import com.calnelor.store.data.model.orderDetails.OrderDetailsResponse
import com.calnelor.store.data.model.orderDetails.Product_details
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.activity.AllDrivers.AllDriversActivity
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.main.MainActivity
import com.calnelor.store.ui.main.MainSharedViewModel
import com.calnelor.store.utils.common.AppUitls
import com.calnelor.store.utils.common.Event

import java.text.SimpleDateFormat

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_order_details.*

class OrderDetailsActivity : BaseActivity<OrderDetailsViewModel>() {

    // Injected in injectDependencies and handed to rvPosts on every posts emission, so the outer
    // list keeps reusing this one manager instance.
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    @Inject
    lateinit var mainSharedViewModel: MainSharedViewModel

    // Holds the last value from getOrderId. Until one arrives it is 0, and
    // openDialogForChooseDrivers sends it in string form as the ORDER_ID extra.
    var orderId: Any = 0
    // Replaced on every posts emission; reading it before the first one throws
    // UninitializedPropertyAccessException.
    lateinit var orderDetailsResponse: OrderDetailsResponse
    // Alias for the activity, used inside lambdas and apply blocks where `this` refers to the view
    // model or a builder.
    val context = this

    // Picks the item-count label in CustomAdapter: "en" selects the English text and any other
    // value selects the alternative text. setupView overwrites it from shared preferences.
    var lang = "en"
    lateinit var appUtils: AppUitls

    companion object {
        const val TAG = "MainActivity"
    }

    override fun provideLayoutId(): Int = R.layout.activity_order_details

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupObservers() {
        super.setupObservers()
        my_toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
        my_toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // The menu is emptied here, so any toolbar items can only come from a later CANCEL action
        // inflating item_order_details.
        my_toolbar.visibility = View.VISIBLE
        my_toolbar.menu.clear()


        // Each observer is tied to this activity's lifecycle, so callbacks stop when it is
        // destroyed.
        viewModel?.apply {
            getOrderId.observe(this@OrderDetailsActivity, {
                this@OrderDetailsActivity.orderId = it
            })
            getOrderNo.observe(this@OrderDetailsActivity, {
                my_toolbar.title = "# $it"
            })
            // The emitted value is ignored; each redirect posts a fresh Event with the fixed
            // payload "1" to the shared view model.
            redirect.observe(this@OrderDetailsActivity, {
                mainSharedViewModel.newPost.postValue(Event("1"))
            })

            // An order action result is shown as a toast, and then the screen closes.
            orderActionMessage.observe(this@OrderDetailsActivity, {
                Toast.makeText(this@OrderDetailsActivity, it, Toast.LENGTH_SHORT).show()
                finish()
            })

            // The dialog cannot be cancelled by back or outside taps. Ok is the only way out, and
            // it starts MainActivity without finishing this screen.
            autoAssignDriverSuccess.observe(this@OrderDetailsActivity, {
                val builder = AlertDialog.Builder(this@OrderDetailsActivity)
                builder.setMessage(it)

                builder.setCancelable(false)
                builder.setPositiveButton(
                    "Ok"
                ) { dialog, which ->
                    dialog.dismiss()
                    startActivity(Intent(context, MainActivity::class.java))

                }

                val alertDialog = builder.create()
                alertDialog.show()

            })

            verifyOrderResponse.observe(this@OrderDetailsActivity, {
                Toast.makeText(this@OrderDetailsActivity, it, Toast.LENGTH_SHORT).show()
                finish()
            })
            // Maps each server action code to a control. Codes that match no branch, including
            // CALL_CUSTOMER and CALL_DRIVER, which CustomAdapter handles, are skipped here.
            // Visibility is only ever set to VISIBLE, so a control shown by an earlier emission
            // stays shown.
            posts.observe(this@OrderDetailsActivity, {
                orderDetailsResponse = it
                for (e in 0 until it.action_buttons.size) {
                    when (it.action_buttons?.get(e)?.action) {
                        "PROCESS" -> {
                            btnProcessOrder.visibility = View.VISIBLE
                        }
                        "ASSIGN" -> {
                            btnAssignOrder.visibility = View.VISIBLE
                        }
                        "ACCEPT" -> {
                            btnAcceptOrder.visibility = View.VISIBLE
                        }
                        "REJECT" -> {
                            btnReject.visibility = View.VISIBLE
                        }
                        "CANCEL" -> {
                            // Each CANCEL code inflates the menu again on top of the existing
                            // items, since the menu is only cleared once, before the observers are
                            // registered.
                            my_toolbar.inflateMenu(R.menu.item_order_details)
                        }
                        "PICKUP_VERIFICATION" -> {
                            btnPickUpVeify.visibility = View.VISIBLE
                        }
                        "ORDER_READY" -> {
                            btnReadyOrder.visibility = View.VISIBLE
                        }

                        "DELIVER" -> {
                            btnDeliverOrder.visibility = View.VISIBLE
                        }
                    }
                }

                // A new CustomAdapter is built on every emission, so the whole order view is
                // rebound from the latest response.
                rvPosts.apply {
                    // set a LinearLayoutManager to handle
                    // RecyclerView behavior
                    layoutManager = linearLayoutManager
                    adapter = CustomAdapter(
                        this@OrderDetailsActivity, it, layoutManager as LinearLayoutManager, lang
                    )
                }
            })

            loading.observe(this@OrderDetailsActivity, {
                // true shows the progress bar and false removes it from layout (GONE).
                pb_loading.visibility = if (it) View.VISIBLE else View.GONE
            })

        }
    }

    // Attaches the click handlers. Each view-model call receives this activity, and its outcome
    // comes back through the observers above.
    override fun setupView(savedInstanceState: Bundle?) {
        appUtils = AppUitls(context)
        // The stored language code decides which item-count label CustomAdapter uses.
        lang = appUtils.getValueFromSharedPrefrences("language")
        btnReject.setOnClickListener {
            viewModel.onReject(this)

        }
        btnProcessOrder.setOnClickListener {
            viewModel.doProcessOrder(this)

        }
        // Assignment goes through a choice dialog rather than a direct view-model call.
        btnAssignOrder.setOnClickListener {
            openDialogForChooseDrivers()
        }

        btnAcceptOrder.setOnClickListener {
            viewModel.doAcceptOrder(this)
        }

        btnReadyOrder.setOnClickListener {
            viewModel.doReadyOrder(this)
        }

        btnDeliverOrder.setOnClickListener {
            viewModel.doDeliverOrder(this)
        }

        // Builds a framework AlertDialog around the custom_dialog_edit_box layout to collect the
        // pickup verification code.
        btnPickUpVeify.setOnClickListener {
            val dialog: android.app.AlertDialog = android.app.AlertDialog.Builder(this).create()

            val dialogView: View = layoutInflater.inflate(R.layout.custom_dialog_edit_box, null)

            val edtcomment =
                dialogView.findViewById<EditText>(R.id.edt_comment)
            val btnsubmit = dialogView.findViewById<Button>(R.id.buttonSubmit)
            val textView = dialogView.findViewById<TextView>(R.id.textView)
            val dialogtextView44 =
                dialogView.findViewById<TextView>(R.id.textView44)
            val btncancle = dialogView.findViewById<Button>(R.id.buttonCancel)

            btncancle.setOnClickListener(View.OnClickListener { dialog.dismiss() })
            btnsubmit.setOnClickListener(View.OnClickListener {

                // Only a completely empty field is rejected; any non-empty text, even spaces, is
                // sent to onVerifyCode as typed.
                if (edtcomment.text.toString() != "") {
                   viewModel.onVerifyCode(this, edtcomment.text.toString())
                } else {
                    Toast.makeText(this, getString(R.string.please_enter_verif_code), Toast.LENGTH_SHORT).show()
                }
                // The dialog closes after either branch, so after the empty-code toast the user
                // must tap the verify button again.
                dialog.dismiss()
            })

            dialog.setView(dialogView)
            dialog.show()


        }
    }

    // Offers two list choices. The position tapped selects automatic assignment through the view
    // model or manual selection in AllDriversActivity, and tapping a list item also closes the
    // dialog.
    private fun openDialogForChooseDrivers() {
        AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.assign))

            val arrayAdapter = ArrayAdapter<String>(
                this@OrderDetailsActivity,
                android.R.layout.select_dialog_singlechoice
            ).apply {
                // Adding order fixes the positions: auto is index 0 and manual is index 1,
                // matching the `which` branches below.
                add(getString(R.string.auto))
                add(getString(R.string.manul))
            }

            setNegativeButton(resources.getString(R.string.cancel)) { dialog, which ->
                // user hit negative button
                dialog.dismiss()
            }

            setAdapter(
                arrayAdapter
            ) { dialog, which ->
                when (which) {
                    0 -> {
                        viewModel.onAssignDriverAutomatic(this@OrderDetailsActivity)
                    }
                    1 -> {
                        // The id is sent as a string; for example, an orderId of 57 arrives as the
                        // extra "57".
                        startActivity(
                            Intent(
                                this@OrderDetailsActivity, AllDriversActivity::class.java
                            ).putExtra("ORDER_ID", "$orderId")
                        )

                    }

                }
            }
            show()
        }
    }

    // Renders the entire order as a single row, so rvPosts serves as a scroll container for one
    // composite item with its own nested lists.
    class CustomAdapter(
        var activity: Activity,
        var orderDetails: OrderDetailsResponse,
        val layoutManager: LinearLayoutManager,
        val lang: String
    ) : RecyclerView.Adapter<CustomAdapter.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {

            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.item_order_details, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // binding the data with the user and holder
            holder.bindItems(activity, orderDetails, layoutManager, lang)
        }

        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        override fun getItemCount(): Int {
            // Always exactly one row, whatever the order holds.
            return 1
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Fills the header fields, notes, invoice link, delivery window, call rows, customer
             * and driver blocks, and then the product and bill sub-lists from one
             * OrderDetailsResponse.
             */
            fun bindItems(activity: Activity, order: OrderDetailsResponse, layoutManager: LinearLayoutManager, lang: String) {
                val tv_order_status = itemView.findViewById(R.id.tvOrderStatus) as TextView
                val tv_amount = itemView.findViewById(R.id.tvAmount) as TextView
                val tv_paid = itemView.findViewById(R.id.tvPaid) as TextView
                val tv_time_text = itemView.findViewById(R.id.tvTimeText) as TextView
                val tv_total_items = itemView.findViewById(R.id.tvTotalItems) as TextView
                val notes_tv = itemView.findViewById(R.id.notes_tv) as TextView
                val tvDeliverTimeText = itemView.findViewById(R.id.tvDeliverTimeText) as TextView
                val llCallDriver = itemView.findViewById(R.id.llCallDriver) as LinearLayout
                val llCallCustomer = itemView.findViewById(R.id.llCallCustomer) as LinearLayout
                val ll_notes_details = itemView.findViewById(R.id.ll_notes_details) as LinearLayout
                val llInvoice = itemView.findViewById(R.id.llInvoice) as LinearLayout
                val llDeliverLayout = itemView.findViewById(R.id.delivery_layout) as LinearLayout

                tv_order_status.text = order?.details?.status_text
                tv_amount.text = order?.payment_details?.amount
                notes_tv.text = order?.additional_notes
                tv_paid.text = order?.payment_details?.paid_status
                tv_time_text.text = order?.details?.order_time
                // For example, total_items 3 with lang "en" shows "3 Items in Orders".
                tv_total_items.text = "${order.details.total_items} ${if (lang == "en") "Items in Orders" else "Itens em pedidos"}"

                // Only an exact empty string hides the notes block; any other value keeps it
                // visible.
                if (order.additional_notes == "") {
                    ll_notes_details.visibility = View.GONE
                } else ll_notes_details.visibility = View.VISIBLE

                // The invoice row is hidden only when invoice_url is exactly empty.
                if (order.invoice_url == "") {
                    llInvoice.visibility = View.GONE
                } else llInvoice.visibility = View.VISIBLE

                if (order?.details?.deliver_on == null || order?.details?.deliver_on == ""){

                    llDeliverLayout.visibility = View.GONE
                } else {
                    val splitString = order?.details?.deliver_on?.split(" ")

                    // Only a value of two space-separated parts, times and date, is reformatted;
                    // any other shape hides the delivery row.
                    if (splitString?.size != 2){
                        llDeliverLayout.visibility = View.GONE
                    } else {
                        // Non-null here because null and empty values were handled above. Dashes
                        // become spaces, so "HH:mm-HH:mm yyyy-MM-dd" splits into five tokens: two
                        // times, then year, month and day. A token that does not match its
                        // pattern throws ParseException.
                        val splitString = order?.details?.deliver_on!!.replace("-"," ")
                        val splitString1 = splitString.split(" ")
                        val inputFormat = SimpleDateFormat("HH:mm")
                        val inputDate = inputFormat.parse(splitString1[0])
                        val inputDate1 = inputFormat.parse(splitString1[1])

                        val outputFormat1 = SimpleDateFormat("yyyy MM dd")
                        val outputDate = outputFormat1.parse("${splitString1[2]} ${splitString1[3]} ${splitString1[4]}")
                        // Times use the 12-hour "h:mm a" form and the date uses "dd MMM yyyy".
                        // Both rely on the device's default locale, which supplies the AM/PM
                        // markers and month names. For example, "09:00" gives "9:00 AM" and
                        // "13:30" gives "1:30 PM".
                        val outputFormat = SimpleDateFormat("h:mm a")
                        val outputString = outputFormat.format(inputDate)
                        val outputString1 = outputFormat.format(inputDate1)
                        val outputFormat2 = SimpleDateFormat("dd MMM yyyy")
                        val outputString2 = outputFormat2.format(outputDate)

                        llDeliverLayout.visibility = View.VISIBLE
                        // The text joins both times with a dash, then " ," and the formatted date,
                        // e.g. "9:00 AM-1:30 PM ,<date>".
                        tvDeliverTimeText.text = "$outputString-$outputString1" + " ," +"$outputString2"
                    }
                }

                // Call rows appear only when their action code is present; they are never hidden
                // again here.
                for (e in 0 until order.action_buttons.size) {
                    val action = order?.action_buttons?.get(e)?.action

                    when (action) {
                        "CALL_CUSTOMER" -> {
                            llCallCustomer.visibility = View.VISIBLE
                        }
                        "CALL_DRIVER" -> {
                            llCallDriver.visibility = View.VISIBLE
                        }

                    }

                }
                llInvoice.setOnClickListener {
                    val uri =
                        Uri.parse("googlechrome://navigate?url=${order.invoice_url}")
                    val i = Intent(Intent.ACTION_VIEW, uri)
                    // Chrome is probably not installed, use the default browser
                    if (i.resolveActivity(activity.packageManager) == null) {
                        i.data = Uri.parse(order.invoice_url)
                    }
                    activity.startActivity(i)
                }
                // The dialer needs no call permission, so a tap always opens it.
                llCallCustomer.setOnClickListener {
                    // Both call rows reach the dialer through calling; checkPermission is not part
                    // of this path.
                    calling(activity, order.customer_details.customer_phone)

                }
                llCallDriver.setOnClickListener {
                    calling(activity, order.driver_details.driver_phone)
                }

                // A customer with an empty name hides the whole customer block. Otherwise the
                // name, phone and drop location are filled in.
                if (order.customer_details.customer_name != ""){
                    itemView.findViewById<TextView>(R.id.tv_customer_name).text =
                        order.customer_details.customer_name
                    itemView.findViewById<TextView>(R.id.tv_customer_phone).text =
                        order.customer_details.customer_phone
                    itemView.findViewById<TextView>(R.id.tv_address).text =
                        order.customer_details.drop_location
                } else itemView.findViewById<LinearLayout>(R.id.ll_customer_details).visibility =
                        View.GONE

                // The same rule applies to the driver block: an empty driver_name hides it.
                if (order.driver_details.driver_name != ""){
                itemView.findViewById<TextView>(R.id.tv_driver_name).text =
                    order.driver_details.driver_name
                itemView.findViewById<TextView>(R.id.tv_driver_phone).text =
                    order.driver_details.driver_phone
                } else itemView.findViewById<LinearLayout>(R.id.ll_driver_details).visibility =
                        View.GONE
                // The product sub-list gets a new vertical LinearLayoutManager and a new adapter
                // on each bind.
                val recyclerView = itemView.findViewById(R.id.rvSubList) as RecyclerView
                recyclerView.layoutManager =
                    LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
                val adapter = AdapterForItems(order.product_details)
                itemView.findViewById<RecyclerView>(R.id.rvSubList).adapter = adapter

                // The bill heading and list are made visible only when bill_details has entries.
                // With an empty list they are left as the layout defines them.
                if (order.bill_details.isNotEmpty()) {
                    itemView.findViewById<TextView>(R.id.tv_payment_heading).visibility = View.VISIBLE
                    itemView.findViewById<RecyclerView>(R.id.rvPaymentInfo).visibility = View.VISIBLE
                    val recyclerView = itemView.findViewById(R.id.rvPaymentInfo) as RecyclerView
                    recyclerView.layoutManager =
                        LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
                    val adapter = AdapterForPaymentInfo(order.bill_details)
                    itemView.findViewById<RecyclerView>(R.id.rvPaymentInfo).adapter = adapter
                }
            }


            /**
             * ACTION_DIAL only opens the dialer with the number filled in. Any exception, such as
             * no app handling the intent, is printed to the log, and the user sees nothing.
             */
            private fun calling(act: Activity, number: String) {
                try {
                    act.startActivity(
                        Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:$number")
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            /**
             * If CALL_PHONE is missing, this shows a toast when the system says a rationale should
             * be shown, and otherwise requests the permission with request code 42. Only when the
             * permission is already granted does it go on to calling.
             */
            private fun checkPermission(act: Activity, number: String) {
                if (ContextCompat.checkSelfPermission(
                        itemView.context,
                        Manifest.permission.CALL_PHONE
                    ) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            act,
                            Manifest.permission.CALL_PHONE
                        )
                    ) {
                        Toast.makeText(
                            act,
                            "Please grant My App permission to call.",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        ActivityCompat.requestPermissions(
                            act,
                            arrayOf(Manifest.permission.CALL_PHONE),
                            42
                        )
                    }
                } else {
                    calling(act, number)
                }
            }
        }
    }

    // One row per product in productList, each bound to item_sub_item.
    class AdapterForItems(
        var productList: List<Product_details>,
    ) : RecyclerView.Adapter<AdapterForItems.ViewHolder>() {

        //here we will inflate the layout
        //and pass it to view holder
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            //inflating layout
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_sub_item, parent, false)

            //passing view to view holder
            return ViewHolder(view)
        }

        //this method will set the data to the view
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // The position indexes productList directly, so it must stay within getItemCount.
            holder.bindItems(productList[position])
        }

        //this method will count the size of items
        override fun getItemCount(): Int {
            return productList.size
        }


        /**
         * Binds a product's name, value, item count, options and variant, hiding the optional
         * fields when they are absent.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            //getting views
            fun bindItems(product: Product_details) {
                val tv_product_name = itemView.findViewById(R.id.tvProductName) as TextView
                val tv_amount = itemView.findViewById(R.id.tvAmount) as TextView
                val tv_item = itemView.findViewById(R.id.tvItems) as TextView
                val tv_options = itemView.findViewById(R.id.tv_options) as TextView
                val tv_variant = itemView.findViewById(R.id.tv_variant) as TextView

                // A null options list hides the field. An empty list leaves it visible with its
                // current text. Otherwise the entries are joined with bare commas, e.g.
                // ["Large","Extra cheese"] becomes "Large,Extra cheese".
                if (product.options != null){
                    if (product.options.isNotEmpty()) {
                        tv_options.text = TextUtils.join(",", product.options)
                    }
                } else tv_options.visibility = View.GONE
                // The variant is hidden only when it is exactly an empty string.
                if (product.product_variant != ""){
                    tv_variant.text = product.product_variant
                } else tv_variant.visibility = View.GONE

                tv_product_name.text = product.name
                tv_amount.text = product.value
                // The count is turned into text with a string template, so a numeric value is
                // shown as its digits.
                tv_item.text = "${product.items}"

            }
        }
    }

    // One row per bill entry, shown as a name/value pair in item_payment_info.
    class AdapterForPaymentInfo(
        var billList: List<Bill_details>,
    ) : RecyclerView.Adapter<AdapterForPaymentInfo.ViewHolder>() {

        //here we will inflate the layout
        //and pass it to view holder
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            //inflating layout
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_payment_info, parent, false)

            //passing view to view holder
            return ViewHolder(view)
        }

        //this method will set the data to the view
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            holder.bindItems(billList[position])
        }

        //this method will count the size of items
        override fun getItemCount(): Int {
            return billList.size
        }


        /**
         * Copies each bill line's name into the heading view and its value into the value view,
         * unchanged.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            //getting views
            fun bindItems(bill: Bill_details) {
                val tv_heading = itemView.findViewById(R.id.tv_heading) as TextView
                val tv_value = itemView.findViewById(R.id.tv_value) as TextView

                tv_heading.text = bill.name
                tv_value.text = bill.value

            }
        }
    }
}
