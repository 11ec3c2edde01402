/*
 * Collects the first step of a product form: text fields, a cover and a product image, and
 * category, subcategory, status, food type and inventory choices. The screen is then saved through
 * the view model, and on success AddVariantActivity opens with the product id. LiveData from
 * AddNewItemViewModel fills parallel label and id lists that back the spinners, and each spinner
 * listener copies the chosen key into an id field. Image taps set pickForCover or pickForProduct
 * before the camera or gallery opens, and onActivityResult turns the result into a file that
 * comppressImageFile encodes to base64 and shows. Each id list needs a placeholder with id 0 at
 * index 0, added in setupView; the save check reads id 0 as no choice.
 */
package com.calnelor.store.ui.activity.addNewItem

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.calnelor.store.R
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.activity.addVariant.AddVariantActivity
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.utils.common.AppUitls
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage

import id.zelory.compressor.Compressor

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONArray

import pub.devrel.easypermissions.EasyPermissions

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Screen state lives in mutable fields. The *Id fields hold the key of the current selection in
 * each spinner. The encoded strings hold the last compressed images, and textViewList counts the
 * variant rows added so far.
 */
class AddNewItemActivity : BaseActivity<AddNewItemViewModel>(),PrescriptionAdapter.NoImages {

    companion object  {

        const val TAG = "AddItemActivity"
        const val RESULT_GALLERY_IMG = 1001

    }

    /**
     * Starts empty and is replaced whenever getProductId emits. It is sent as the first argument
     * of onSaveStepOne and passed on as the PRODUCT_ID extra.
     */
    var productId = ""
    var productImg: String = ""
    /**
     * Set to 1 for the image slot tapped last and 0 for the other; before any tap both are 0, so a
     * compressed result updates neither slot.
     */
    var pickForCover: Int = 0
    var pickForProduct: Int = 0
    /**
     * Both lists are lateinit and assigned in setupView, so touching them before setupView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageList: ArrayList<String>
    /**
     * Sent as the last argument of onSaveStepOne; comppressImageFileProduct replaces it with a
     * one-element array.
     */
    lateinit var imageListBase64: JSONArray
    lateinit var imageUri: Uri
    lateinit var values: ContentValues
    /**
     * 1 after a cover tap, 2 after a product tap.
     */
    var selectedImageSlot: Int = 0
    var images = ArrayList<Image>()
    /**
     * Each id holds the key at the selected spinner index; 0 is the placeholder key, which the
     * save check rejects for category, manage and status.
     */
    internal var categoryId: Int = 0
    internal var subCategoryId: Int = 0
    internal var typeId: Int = 0
    internal var manageId: Int = 0
    internal var statusId: Int = 0
    /**
     * Empty until an image is compressed into that slot; the save call prepends a data URI prefix
     * whether or not the string is empty.
     */
    var encodedImageCover:String = ""
    var encodedImageCover2:String = ""
    /**
     * Each label list pairs with the id list of the same name by index, so label i shows in the
     * spinner and id i is what the listener stores.
     */
    private val arrCategory = ArrayList<String>()
    internal val arrCategoryId = ArrayList<Int>()
    internal val arrSubCategory = ArrayList<String>()
    internal val arrSubCategoryId = ArrayList<Int>()
    private val arrStatus = ArrayList<String>()
    internal val arrStatusId = ArrayList<Int>()
    private val arrType = ArrayList<String>()
    internal val arrTypeId = ArrayList<Int>()
    /**
     * Stays true until the segment is something other than FOOD; while true, an empty preparation
     * time blocks saving.
     */
    private var requirement:Boolean = true
    private val arrManage = ArrayList<String>()
    internal val arrManageId = ArrayList<Int>()
    private lateinit var spinnerCategory: Spinner
    private lateinit var spinnerSubCategory: Spinner
    private lateinit var variantRow: View
    var segment:String = ""
    var profileImagePath: String = ""
    private var profileImageStorageDir: File? = null

    lateinit var thumbnail:Bitmap

    /**
     * Request codes that onActivityResult matches to choose how the returned data is read.
     */
    var CAMERS_PICKER: Int = 122

    var GALLERY_PICKER: Int = 145

    /**
     * Links the permission request in cameraTask to the check in onRequestPermissionsResult.
     */
    private val RC_CAMERA_PERM = 123

    /**
     * Assigned in setupView from the "Images" preferences file.
     */
    lateinit var sharedPreferences: SharedPreferences

    var clickImage: Int = 0

    /**
     * One TextView per inflated variant row; its size is the count the four-row cap in setupView
     * checks.
     */
    var textViewList = ArrayList<TextView>()

    override fun provideLayoutId(): Int=R.layout.add_new_activity

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Registers every observer on the view model: loading state, product id, save result,
     * messages, form options and subcategories.
     */
    override fun setupObservers() {
        super.setupObservers()
        // FLAG_NOT_TOUCHABLE makes the window ignore touches while a request runs, so fields and
        // buttons can't change mid-request; clearing it restores input when loading ends.
        viewModel.loading.observe(this, Observer {
            if (it) {
                findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
            }
        })

        viewModel.getProductId.observe(this, Observer {
            productId = it
        })

        // A save response means step one is done: the product id is handed to the variant screen,
        // and finish() removes this screen from the back stack.
        viewModel.saveStepOneDataResponse.observe(this, Observer {
            Toast.makeText(this, "" + it.message, Toast.LENGTH_SHORT).show()
            startActivity(
                Intent(this, AddVariantActivity::class.java).putExtra(
                    "PRODUCT_ID",
                    "$productId"
                )
            )
            finish()
        })


        viewModel.message.observe(this, Observer {
            Toast.makeText(this, "" + it, Toast.LENGTH_SHORT).show()
        })

        // Builds the category, status, food type and manage spinners from the options response and
        // prefills the form when a product is present. Each loop appends after the placeholder
        // already at index 0, so server entry k ends up at spinner position k + 1.
        viewModel.posts.observe(this, Observer {
            // Categories are skipped when the server sends none, and the spinner keeps whatever
            // adapter it had.
            if (it.data.arr_category != null) {
                for (i in 0 until it.data.arr_category.size) {
                    arrCategory.add(it.data.arr_category[i].value)
                    arrCategoryId.add(it.data.arr_category[i].key)
                }
                val categoryAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, arrCategory)
                categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinnerCategory.adapter = categoryAdapter
            }

            if (it.data.product != null) {
                Picasso.get().load(it.data.product.product_cover_image).into(findViewById<ImageView>(R.id.icCoverPhoto))
                if (it.data.product.arr_images.isNotEmpty()) {
                    Glide.with(this).load(it.data.product.arr_images[0].image).into(findViewById<ImageView>(R.id.icProductPhoto))
                }
            }

            // Choosing a category resets the subcategory lists to only the placeholder before
            // fetching, so the fetched entries don't mix with the previous category's. For
            // example, picking position 2 stores arrCategoryId[2], the second server category, and
            // fetches its subcategories; position 0 stores 0 and fetches nothing.
            spinnerCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    categoryId = arrCategoryId[i]
                    arrSubCategory.clear()
                    arrSubCategoryId.clear()
                    arrSubCategory.add(getString(R.string.choose_subcategory))
                    arrSubCategoryId.add(0)
                    if (categoryId != 0) viewModel.fetchSubCategories(categoryId)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
            // Seeds the subcategory lists with their placeholder so the subcategory observer
            // always appends after index 0.
            arrSubCategory.clear()
            arrSubCategoryId.clear()
            arrSubCategory.add(getString(R.string.choose_subcategory))
            arrSubCategoryId.add(0)

            // Status labels and keys come from product_status, appended after the placeholder
            // added in setupView.
            for (i in 0 until it.data.product_status.size) {
                arrStatus.add(it.data.product_status[i].value)
                arrStatusId.add(it.data.product_status[i].key)
            }
            val spinnerStatus = findViewById<Spinner>(R.id.spinnerStatus)
            // The safe call only skips setting the adapter; the listener assignment after it reads
            // the spinner directly.
            spinnerStatus?.let { spnr ->
                spnr.adapter = ArrayAdapter(
                    this,
                    android.R.layout.simple_spinner_dropdown_item,
                    arrStatus
                )
            }
            spinnerStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    statusId = arrStatusId[i]
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }

            // Food type options follow the same placeholder-then-server order as status.
            for (i in 0 until it.data.arr_food_type.size) {
                arrType.add(it.data.arr_food_type[i].value)
                arrTypeId.add(it.data.arr_food_type[i].key)
            }
            val spinnerType = findViewById<Spinner>(R.id.spinnerType)
            spinnerType?.let { spnr ->
                spnr.adapter = ArrayAdapter(
                    this,
                    android.R.layout.simple_spinner_dropdown_item,
                    arrType
                )
            }
            spinnerType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    typeId = arrTypeId[i]
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }

            // The manage spinner uses the fixed three-entry lists from setupView, not server data.
            val spinnerManage = findViewById<Spinner>(R.id.spinnerManage)
            spinnerManage?.let { spnr ->
                spnr.adapter = ArrayAdapter(
                    this,
                    android.R.layout.simple_spinner_dropdown_item,
                    arrManage
                )
            }
            spinnerManage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    manageId = arrManageId[i]
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }

            // When the response carries an existing product, its text fields, selections and
            // images are prefilled for editing.
            if (it.data.product != null) {
                findViewById<EditText>(R.id.et_sku).setText(it.data.product.sku_id)
                findViewById<EditText>(R.id.et_item_name).setText(it.data.product.name)
                findViewById<EditText>(R.id.et_description).setText(it.data.product.description)
                findViewById<EditText>(R.id.et_ingredients).setText(it.data.product.product_ingredients)
                findViewById<EditText>(R.id.et_prep_time).setText(it.data.product.product_preparation_time)
                findViewById<EditText>(R.id.et_sequence3).setText("" + it.data.product.sequence)

                // The spinner position is j + 1 because index 0 holds the placeholder; a match at
                // j = 0 selects position 1. The id field is set directly as well as through the
                // listener.
                for (j in 0 until it.data.arr_status.size) {
                    if (it.data.product.status == it.data.arr_status[j].key) {
                        spinnerStatus.setSelection(j + 1)
                        statusId =
                            it.data.arr_status[j].key
                    }
                }
                for (j in 0 until it.data.arr_food_type.size) {
                    if (it.data.product.food_type == it.data.arr_food_type[j].key) {
                        spinnerType.setSelection(j + 1)
                        typeId =
                            it.data.arr_food_type[j].key
                    }
                }
                // Selecting the matched category position also fires the category listener, which
                // resets and fetches that category's subcategories.
                for (j in 0 until it.data.arr_category.size) {
                    if (it.data.product.category_id == it.data.arr_category[j].key) {
                        spinnerCategory.setSelection(j + 1)
                        categoryId =
                            it.data.arr_category[j].key
                    }
                }

                // manage_inventory is used as the position directly, which works because
                // arrManageId is 0, 1, 2 at positions 0, 1, 2 (prompt, yes, no).
                spinnerManage.setSelection(it.data.product.manage_inventory)
            }
        })

        // Appends fetched subcategories after the placeholder that the category listener or the
        // posts observer put at index 0, then rebuilds the adapter. The listener is reattached
        // even when data is null.
        viewModel.getSubCategoriesResponse.observe(this, Observer {
            if (it.data != null) {
                for (i in 0 until it.data!!.size) {
                    arrSubCategory.add(it.data!!.get(i).value)
                    arrSubCategoryId.add(it.data!!.get(i).key)
                }

                val subCategoryAdapter =
                    ArrayAdapter(this, android.R.layout.simple_spinner_item, arrSubCategory)
                subCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinnerSubCategory.adapter = subCategoryAdapter
            }

            spinnerSubCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    subCategoryId = arrSubCategoryId[i]
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
        })
    }

    /**
     * Reads the segment, wires the toolbar and buttons, seeds the placeholder entries, and
     * attaches the image pickers and the save validation.
     */
    override fun setupView(savedInstanceState: Bundle?) {

        try {
            // For any segment but FOOD, hides the ingredient, preparation time and food type rows
            // and turns off the preparation time requirement.
            viewModel.segment.observe(this, Observer {
                segment = it
                if (segment != "FOOD") {
                    requirement = false
                    findViewById<LinearLayout>(R.id.ll_productIngredient).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_prerationtime).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_foodtype).visibility = View.GONE

                }
            })
        } catch (e: Exception) {
        }
        setSupportActionBar(findViewById(R.id.my_toolbar))

        findViewById<Toolbar>(R.id.my_toolbar).setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
        findViewById<Toolbar>(R.id.my_toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        // Placeholders with id 0 go in first so that server entries appended later start at index
        // 1 and an unchanged spinner means no choice.
        spinnerCategory = findViewById<Spinner>(R.id.spinnerCategory)
        spinnerSubCategory = findViewById<Spinner>(R.id.spinnerSubCategory)
        arrCategory.add(getString(R.string.choose_category))
        arrCategoryId.add(0)
        arrStatus.add(getString(R.string.status))
        arrStatusId.add(0)
        arrType.add(getString(R.string.food_type))
        arrTypeId.add(0)
        // Inventory management has fixed choices: the prompt (id 0), yes (id 1) and no (id 2).
        arrManage.add(getString(R.string.do_you_want_to_manage_inventory))
        arrManage.add(getString(R.string.yes))
        arrManage.add(getString(R.string.no))
        arrManageId.add(0)
        arrManageId.add(1)
        arrManageId.add(2)

        imageList = ArrayList<String>()
        imageListBase64 = JSONArray()

        // The preferences file is cleared just before it is read, so "Image" always falls back to
        // "" and the static upload layout is shown.
        sharedPreferences = getSharedPreferences("Images", Context.MODE_PRIVATE)
        val e = sharedPreferences.edit()
        e.clear()
        e.apply()

        if (sharedPreferences.getString("Image", "") == "") {
            findViewById<LinearLayout>(R.id.llUploadImageStatic).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llUploadImageStatic).visibility = View.GONE
        }

        // Checks run in order and only the first failure is toasted; saving happens only if all
        // pass. Subcategory and food type are never required, and preparation time is required
        // only while requirement is true.
        findViewById<Button>(R.id.btnSave).setOnClickListener {

            Log.e(
                "****SavingData", "" + findViewById<EditText>(R.id.et_sku).getText()
                    .toString() + " " + findViewById<EditText>(R.id.et_item_name).getText()
                    .toString() + " " + findViewById<EditText>(R.id.et_description).getText()
                    .toString() + " " + findViewById<EditText>(R.id.et_ingredients).getText()
                    .toString() + " " + findViewById<EditText>(R.id.et_prep_time).getText()
                    .toString() + " " + findViewById<EditText>(R.id.et_sequence3).getText()
                    .toString() + " " + categoryId + " " + subCategoryId + " " + typeId + " " + manageId + " " + statusId + " " + encodedImageCover
            )

            if (findViewById<ImageView>(R.id.icCoverPhoto).getDrawable() == null)
                Toast.makeText(this, "Please add cover image", Toast.LENGTH_SHORT).show()

            else if (findViewById<ImageView>(R.id.icProductPhoto).getDrawable() == null)
                Toast.makeText(this, "Please add Product image", Toast.LENGTH_SHORT).show()

            else if (findViewById<EditText>(R.id.et_sku).getText().toString().equals(""))
                Toast.makeText(this, "Please enter sku id", Toast.LENGTH_SHORT).show()

            else if (findViewById<EditText>(R.id.et_item_name).getText().toString().equals(""))
                Toast.makeText(this, "Please enter product name", Toast.LENGTH_SHORT).show()

            else if (findViewById<EditText>(R.id.et_description).getText().toString().equals(""))
                Toast.makeText(this, "Please enter description", Toast.LENGTH_SHORT).show()

            else if (findViewById<EditText>(R.id.et_prep_time).getText().toString().equals("") && requirement)
                Toast.makeText(this, "Please enter preparation time", Toast.LENGTH_SHORT).show()

            else if (findViewById<EditText>(R.id.et_sequence3).getText().toString().equals(""))
                Toast.makeText(this, "Please enter sequence", Toast.LENGTH_SHORT).show()

            else if (categoryId == 0)
                Toast.makeText(this, "Please select category", Toast.LENGTH_SHORT).show()

            else if (manageId == 0)
                Toast.makeText(this, "Please select manage inventory", Toast.LENGTH_SHORT).show()

            else if (statusId == 0)
                Toast.makeText(this, "Please select status", Toast.LENGTH_SHORT).show()


            else {
                try {
                    // "" + getText() turns the Editable into a String. Both image strings get the
                    // "data:image/png;base64," prefix, so an image slot that was never picked is
                    // sent as the bare prefix.
                    viewModel.onSaveStepOne(
                        "" + productId,
                        findViewById<EditText>(R.id.et_sku).getText().toString(),
                        findViewById<EditText>(R.id.et_item_name).getText().toString(),
                        findViewById<EditText>(R.id.et_description).getText().toString(),
                        "" + findViewById<EditText>(R.id.et_ingredients).getText(),
                        "" + findViewById<EditText>(R.id.et_prep_time).getText(),
                        findViewById<EditText>(R.id.et_sequence3).getText().toString(),
                        categoryId, subCategoryId, typeId, manageId, statusId,
                        "data:image/png;base64," + encodedImageCover,
                        "data:image/png;base64," + encodedImageCover2,
                        imageListBase64
                    )

                } catch (e: java.lang.NullPointerException) {

                }
            }

        }
        // Adds a variant row only while fewer than four exist; the fifth tap shows a toast
        // instead.
        findViewById<TextView>(R.id.tvAddVariant).setOnClickListener {
            if (textViewList.size < 4)
                addView()
            else
                Toast.makeText(this, "You add max 4 variants", Toast.LENGTH_SHORT).show()
        }

        // pickForCover and pickForProduct mark the cover slot as the target of the next picked
        // image, and comppressImageFile reads them when the result arrives.
        findViewById<ImageView>(R.id.icCoverPhoto).setOnClickListener {

            clickImage = 2
            pickForCover = 1
            pickForProduct = 0

            selectedImageSlot = 1

            // Camera and gallery sit in the adapter in that order, so which = 0 opens the camera
            // and which = 1 the gallery.
            val dialogBuilder = android.app.AlertDialog.Builder(this)
            dialogBuilder.setTitle("Upload Photo")
            val sourceOptions = ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice)
            sourceOptions.add(getString(R.string.camera))
            sourceOptions.add(getString(R.string.gallery))

            dialogBuilder.setNegativeButton(getString(android.R.string.cancel)) { d, _ ->
                d.dismiss()
            }

            dialogBuilder.setAdapter(sourceOptions) { d, which ->
                when (which) {
                    0 -> try {
                        cameraTask()
                    } catch (ex: Exception) {

                    }

                    1 -> {

                        val galleryIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        } else {
                            Intent(Intent.ACTION_GET_CONTENT)
                        }
                        galleryIntent.type = "image/*"
                        startActivityForResult(galleryIntent, GALLERY_PICKER)
                    }
                }
                d.dismiss()
            }

            dialogBuilder.show()

        }

        // Same source dialog as the cover, but it points the next result at the product slot.
        // clickImage is left as it was.
        findViewById<ImageView>(R.id.icProductPhoto).setOnClickListener {
            pickForProduct = 1
            pickForCover = 0
            selectedImageSlot = 2

            val dialogBuilder = android.app.AlertDialog.Builder(this)
            dialogBuilder.setTitle("Upload Photo")
            val sourceOptions = ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice)
            sourceOptions.add(getString(R.string.camera))
            sourceOptions.add(getString(R.string.gallery))

            dialogBuilder.setNegativeButton(getString(android.R.string.cancel)) { d, _ ->
                d.dismiss()
            }

            dialogBuilder.setAdapter(sourceOptions) { d, which ->
                when (which) {
                    0 -> try {
                        cameraTask()
                    } catch (ex: Exception) {}
                    1 -> {
                        val galleryIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        } else {
                            Intent(Intent.ACTION_GET_CONTENT)
                        }
                        galleryIntent.type = "image/*"
                        startActivityForResult(galleryIntent, GALLERY_PICKER)
                    }
                }
                d.dismiss()
            }

            dialogBuilder.show()

            }


        // Opens the ImagePicker library screen in multiple and folder mode with its own camera
        // entry, using request code 100.
        findViewById<View>(R.id.view_camera).setOnClickListener {
            try {
                ImagePicker.with(this)
                    .setToolbarColor("#212121")
                    .setStatusBarColor("#000000")
                    .setToolbarTextColor("#FFFFFF")
                    .setToolbarIconColor("#FFFFFF")
                    .setProgressBarColor("#4CAF50")
                    .setBackgroundColor("#212121")
                    .setCameraOnly(false)
                    .setMultipleMode(true)
                    .setFolderMode(true)
                    .setShowCamera(true)
                    .setFolderTitle(resources.getString(R.string.albums))
                    .setImageTitle(resources.getString(R.string.albums))
                    .setDoneTitle(resources.getString(R.string.done))
                    .setLimitMessage("You have reached selection limit")
                    .setMaxSize(1)
                    .setAlwaysShowDoneButton(true)
                    .setRequestCode(100)
                    .start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Launches ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT, so the camera returns only a small
     * bitmap in the "data" extra, which onActivityResult saves. Without the camera permission it
     * asks for it under RC_CAMERA_PERM, and onRequestPermissionsResult calls back here once it is
     * granted.
     */
    fun cameraTask(){
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            try {
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                try {
                    startActivityForResult(takePictureIntent, CAMERS_PICKER)
                } catch (e: ActivityNotFoundException) {
                }
            } catch (e: Exception) {
                Toast.makeText(this@AddNewItemActivity, "" + e.message, Toast.LENGTH_SHORT).show()
            }

        } else {
            EasyPermissions.requestPermissions(
                this,
                "Feature needs to access your device camera",
                RC_CAMERA_PERM, Manifest.permission.CAMERA
            )
        }
    }

    override fun noImages() {
        TODO("Not yet implemented")
    }

    /**
     * Inflates one variant row with its text cleared and inserts it at index 0 of
     * llLayoutInserted, so the newest row appears on top.
     */
    private fun addView() {
        val inflater: LayoutInflater =
            applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflate a new view hierarchy from the specified xml resource.
        variantRow = inflater.inflate(R.layout.item_new_variant, null)

        var rowText = variantRow.findViewById<TextView>(R.id.txtsampleinsertion)
        rowText.text = ""

        // Add the view to the view hierarchy at index
        findViewById<LinearLayout>(R.id.llLayoutInserted).addView(
            variantRow,
            0,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // Recording the row's TextView is what makes the row count toward the four-row limit.
        textViewList.add(variantRow.findViewById<TextView>(R.id.txtsampleinsertion))
    }

    /**
     * Does nothing when no rows have been added; otherwise it drops the last entry of
     * textViewList.
     */
    fun removeView() {
        if (textViewList.size > 0) {
            findViewById<LinearLayout>(R.id.llLayoutInserted).removeView(textViewList[textViewList.size - 1])
            textViewList.removeAt(textViewList.size - 1)
        }
    }

    /**
     * Unlike cameraTask, this asks the camera to write a full-size photo to a file. It needs
     * camera, read and write storage permissions all granted; otherwise it requests all three
     * together under code 420 and does not launch.
     */
    private fun dispatchTakePictureIntent(REQUEST_CODE: Int) {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(packageManager) != null) {
                // Create the File where the photo should go
                var photoFile: File? = null
                try {
                    photoFile = createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The FileProvider content URI lets the camera app write into this app's
                    // external files directory; imageUri keeps it for later reads.
                    imageUri = FileProvider.getUriForFile(this, "com.calnelor.store.fileprovider", photoFile)

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

                    startActivityForResult(takePictureIntent, REQUEST_CODE)
                }
            }
        } else {
            val PERMISSIONS = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val PERMISSION_ALL = 420
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL)
        }
    }

    /**
     * Creates a file named "PROF", then a yyyyMMdd_HHmmss stamp, then "_", then the random digits
     * createTempFile adds, ending in ".jpg". It goes in the app's external Pictures directory, and
     * its absolute path is stored in profileImagePath.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        profileImageStorageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imageFile = File.createTempFile(
            "PROF" + timeStamp + "_",
            ".jpg",
            profileImageStorageDir
        )
        profileImagePath = imageFile.absolutePath
        return imageFile
    }

    /**
     * Dispatches on requestCode. Gallery results are copied to a local file and compressed; camera
     * results have their thumbnail saved and compressed. Both feed comppressImageFile, which
     * decides the slot from the pick flags.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == GALLERY_PICKER) {
                comppressImageFile(
                    fileAccessForAndroidQ(
                        data?.data
                    )?.toURI()
                )
            } else if (requestCode == CAMERS_PICKER) {
                // The thumbnail always goes to filesDir/docs.jpg, so each capture overwrites the
                // previous one before compression reads it.
                val file = saveBitmap(data?.extras?.get("data") as Bitmap?, "docs")
                comppressImageFile(file.toURI())

            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                val result = CropImage.getActivityResult(data)
                if (resultCode == Activity.RESULT_OK) {
                    val resultUri = result.getUri()
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    val error = result.getError()
                }
            }


        } catch (e: Exception) {
        }
    }

    // Copies the picked content into a file in the app's files directory, named after its display name.
    fun fileAccessForAndroidQ(fileUri: Uri?): File? {
        // Returns null when the URI is null or the provider reports no display name.
        var fileTemp: File? = null
        if (fileUri != null) {
            try {
                val parcelFileDescriptor: ParcelFileDescriptor? =
                    contentResolver.openFileDescriptor(fileUri, "r", null)
                val inputStream = FileInputStream(parcelFileDescriptor?.fileDescriptor)
                val cr: Cursor? = contentResolver.query(fileUri, null, null, null, null)
                val nameIndex = cr?.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                cr?.moveToFirst()
                // Reads DISPLAY_NAME from the first row of the provider's metadata query; with no
                // cursor the name is null and the method returns early.
                val name = cr?.getString(nameIndex ?: 0)
                cr?.close()
                if (name == null) return null
                // File(name).name keeps only the last path segment, so the copy stays directly
                // inside filesDir. Picking two files with the same display name overwrites the
                // first.
                fileTemp = File(this.filesDir, File(name).name)
                val outputStream = FileOutputStream(fileTemp)
                // use closes both streams even when the copy throws; a failure is shown as a
                // toast, and the already created File is still returned.
                inputStream.use { input ->
                    outputStream.use { output ->
                        input.copyTo(output)
                    }
                }
            } catch (e: Exception) {
                Toast.makeText(this@AddNewItemActivity, "" + e.message, Toast.LENGTH_SHORT).show()
            }
        }

        return fileTemp
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to filesDir/<filename>.jpg and returns that File.
     * With a null bitmap nothing is written, and the returned File refers to whatever the path
     * already holds, possibly nothing.
     */
    fun saveBitmap(bitmap: Bitmap?, filename: String): File {
        val file = File(applicationContext.filesDir, "$filename.jpg")
        if (bitmap != null) {
            try {
                val os: OutputStream

                os = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                os.flush()
                os.close()

            } catch (e: Exception) {
                Log.e(javaClass.simpleName, "Error writing bitmap", e)
            }
        }
        return file
    }

    /**
     * A granted permission goes straight to the camera; a denied one asks no more.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            // all() is true for an empty array, and a cancelled request gives empty results, so
            // the isNotEmpty check keeps a cancelled request from opening the camera.
            if (requestCode == RC_CAMERA_PERM && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
                cameraTask()
        } catch (e: Exception) {

        }
    }

    /**
     * JPEG at quality 100, then Base64.DEFAULT, which wraps the output with line breaks.
     */
    private fun encodeImage(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    /**
     * Compression runs on the io scheduler and the callback runs on the main thread, so the
     * ImageViews are updated on the UI thread. pickForCover and pickForProduct are read when the
     * result arrives, so the image lands in the slot that was tapped last. Compression errors are
     * dropped by the empty error handler.
     */
    private fun comppressImageFile(uri: URI?) {
        Compressor
            .getDefault(this)
            .compressToFileAsObservable(File(uri?.path))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file ->
                try{
                    // The two flags are checked independently; after any tap exactly one is 1, so
                    // only the tapped slot gets the new base64 string and bitmap.
                    if (pickForCover == 1) {
                        encodedImageCover = AppUitls.getBase64mage(this, file.path)
                        findViewById<ImageView>(R.id.icCoverPhoto).setImageBitmap(
                            AppUitls.handleSamplingAndRotationBitmap(this, file.path)
                        )
                    }

                    if (pickForProduct == 1) {
                        encodedImageCover2 = AppUitls.getBase64mage(this, file.path)
                        findViewById<ImageView>(R.id.icProductPhoto).setImageBitmap(
                            AppUitls.handleSamplingAndRotationBitmap(this, file.path)
                        )
                    }

                } catch (ex: Exception) {
                }
            }, { error -> })
    }

    /**
     * Decodes the whole image at the URI, replaces imageListBase64 with a single
     * "image/png;base64," entry, and hides the static product upload layout. It then compresses
     * the file at the URI's path and shows it in iv_product_image on the main thread.
     */
    @Throws(FileNotFoundException::class)
    private fun comppressImageFileProduct(uri: Uri) {
        val bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(uri))
        imageListBase64 = JSONArray()
        imageListBase64.put("image/png;base64," + encodeImage(bitmap))
        findViewById<LinearLayout>(R.id.llUploadImageStaticProduct).visibility = View.GONE
        Compressor
            .getDefault(this)
            .compressToFileAsObservable(File(uri.path))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file ->
                try {
                    findViewById<ImageView>(R.id.iv_product_image).setImageBitmap(
                        AppUitls.handleSamplingAndRotationBitmap(
                            this,
                            file.path
                        )
                    )
                } catch (ex: Exception) {
                }
            }, { error -> })
    }

}
