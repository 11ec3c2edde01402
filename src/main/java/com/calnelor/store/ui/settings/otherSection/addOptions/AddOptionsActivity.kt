/*
 * Lets the user enter a name and pick a type and a status, then saves the option through
 * AddOptionsViewModel. setupView reads optional ID and NAME extras, fills the status spinner and
 * wires the save button. setupObservers fills the type spinner once the view model delivers the
 * types, and closes the screen when a save response arrives. Spinner listeners write the chosen
 * ids into typeId and statusId, which the save handler reads.
 */
package com.calnelor.store.ui.settings.otherSection.addOptions

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import com.calnelor.store.R
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.base.BaseActivity

class AddOptionsActivity : BaseActivity<AddOptionsViewModel>() {
     /**
      * Set from the ID extra; an exactly empty string makes save create a new option, any other
      * value sends it to onAddOptionsWithId.
      */
     lateinit var id: String
    /**
     * Zero means no type is known yet; the types observer sets it to the first returned id, so
     * save is blocked only until types arrive.
     */
    var typeId: Int = 0
    private lateinit var spinnerType: Spinner
    /**
     * arrType and arrTypeId are parallel lists: one spinner position indexes both, mapping the
     * shown label to its id.
     */
    private val arrType: MutableList<String> = ArrayList()
    private val arrTypeId: MutableList<Int> = ArrayList()

    /**
     * Holds the localized Active and Inactive labels, in that order, as the status spinner's
     * items.
     */
    private  val arrStatus: MutableList<String> = ArrayList()
    private val arrStatusId: MutableList<Int> = ArrayList()
    /**
     * 1 stands for Active and 2 for anything else; it defaults to 1, so saving without touching
     * the status spinner sends Active.
     */
    var statusId: Int = 1
    lateinit var status: String
    var  name: String = ""


    override fun provideLayoutId(): Int = R.layout.activity_add_options

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    @SuppressLint("WrongConstant")
    override fun setupView(savedInstanceState: Bundle?) {
        setSupportActionBar(findViewById<Toolbar>(R.id.my_toolbar))
        findViewById<Toolbar>(R.id.my_toolbar).setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
        val mActivity: Activity = this
        findViewById<Toolbar>(R.id.my_toolbar).setNavigationOnClickListener { onBackPressed() }

        try {
            // getStringExtra may return null; toString always yields a String, so the lateinit id
            // is assigned here unless an exception is caught below.
            id = intent.getStringExtra("ID").toString()
            if (intent != null) {
                name = intent.getStringExtra("NAME").toString()
                // A missing NAME extra becomes the text "null" after toString, so it is skipped
                // instead of prefilling the field.
                if (name!="null"){
                    findViewById<EditText>(R.id.et_item_name).setText(name)
                }
            }
        } catch (e: Exception) {
        }


        spinnerType = findViewById(R.id.spinnerType)

        // Validation order is empty name first, then typeId 0, then save; both save calls end in
        // addOptionsResponse, which closes the screen.
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            //add options
            if (findViewById<EditText>(R.id.et_item_name).text.toString() == "") {
                Toast.makeText(mActivity, "Please enter name", Toast.LENGTH_SHORT).show()
            } else if (typeId == 0) {
                Toast.makeText(mActivity, "please select type", Toast.LENGTH_SHORT).show()
            } else {
                if (id == "")
                viewModel.onAddOptions(findViewById<EditText>(R.id.et_item_name).text.toString(),typeId,statusId)
                else{
                    viewModel.onAddOptionsWithId(id,findViewById<EditText>(R.id.et_item_name).text.toString(),typeId,statusId)
                }
            }
        }

        // Position 0 is Active and position 1 is Inactive; the listener below maps labels back to
        // status ids.
        arrStatus.add(this.resources.getString(R.string.active))
        arrStatus.add(this.resources.getString(R.string.inactive))

        val spinner: Spinner? = findViewById(R.id.spinnerStatus)
        if (spinner != null) {
            val adapter = ArrayAdapter(this,
                android.R.layout.simple_spinner_item, arrStatus)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner.adapter = adapter
        }


        findViewById<Spinner>(R.id.spinnerStatus).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?,
                                        position: Int, id: Long) {
                status = arrStatus[position]
                // Compares by label rather than by position, so Active maps to 1 and Inactive, or
                // any other label, maps to 2.
                if (status == resources.getString(R.string.active)){
                    statusId = 1
                }else{
                    statusId = 2
                }
            }
        }

    }

    override fun setupObservers() {
        super.setupObservers()
        // The progress bar follows the view model's loading flag: true shows it, false removes it
        // from the layout.
        viewModel.loading.observe(this, Observer {
            findViewById<ProgressBar>(R.id.pb_loading).visibility = if (it) View.VISIBLE else View.GONE
        })

        // Any save response, whatever its content, shows its message and closes the activity.
        viewModel.addOptionsResponse.observe(this, Observer {
            Toast.makeText(this,it.message, Toast.LENGTH_SHORT).show()
            finish()
        })


        viewModel.getModelOptionsTypes.observe(this, Observer {
            // Only a result of "1" fills the spinner; other results leave typeId at 0, so save
            // keeps showing the type prompt.
            if (it.result=="1"){
                // Preselects the first type so save works without touching the spinner; reading
                // index 0 requires a non-empty response_data.
                typeId = it.data.response_data[0].id
                for (i in 0 until it.data.response_data.size) {
                    arrType.add(it.data.response_data[i].type)
                    arrTypeId.add(it.data.response_data[i].id)
                }

                val adapter = ArrayAdapter(this,
                    android.R.layout.simple_spinner_item, arrType)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                spinnerType.adapter = adapter
                spinnerType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {}

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?,
                                                position: Int, id: Long) {
                        // Position indexes arrTypeId, which was filled in the same order as
                        // arrType; for example, picking the second label yields
                        // response_data[1].id.
                        typeId = arrTypeId[position]
                    }
                }
            }
        })
    }

}
