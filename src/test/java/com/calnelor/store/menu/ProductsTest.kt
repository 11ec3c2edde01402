/*
 * Robolectric tests that drive the product screens against the backend of the StoreApp rule: the
 * new-item form, the variant list, the inventory step and the option-mapping step. Each test logs
 * in, launches or follows an activity, taps and types into its views, and polls with waitFor for
 * asynchronous loads. Each test then checks the toasts and what the rule's backend data stored.
 * The Gallery provider and givePhoto play the part of the camera and photo apps by answering the
 * intents the form starts. openVariants waits until the variant list shows every variant the
 * backend holds.
 */
package com.calnelor.store.menu

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.store.R
import com.calnelor.store.support.choose
import com.calnelor.store.support.follow
import com.calnelor.store.support.latestToast
import com.calnelor.store.support.launch
import com.calnelor.store.support.nextStarted
import com.calnelor.store.support.pickInDialog
import com.calnelor.store.support.rowWith
import com.calnelor.store.support.StoreApp
import com.calnelor.store.support.type
import com.calnelor.store.support.waitFor
import com.calnelor.store.ui.activity.addInventory.AddInventoryActivity
import com.calnelor.store.ui.activity.addNewItem.AddNewItemActivity
import com.calnelor.store.ui.activity.addVariant.AddVariantActivity
import com.calnelor.store.ui.activity.mappingOptions.AddMappingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ProductsTest {
    /**
     * JUnit creates this class, and so this rule, anew for each test method, so data changed in
     * one test does not reach another.
     */
    @get:Rule
    val store = StoreApp()

    /** The photo app's side of a gallery pick: it hands out the picked file by a content URI. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
        // Serves the cache-directory file named by the URI's last segment, read-only; the test
        // must write that file first, or open throws because the file is missing.
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        // Every URI is reported as a PNG image.
        override fun getType(uri: Uri) = "image/png"
        // Writes are not supported: insert returns null, and delete and update report zero rows
        // changed.
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }


    /**
     * Reads the latest toast right after the tap with no wait, so it suits the checks the form
     * makes as Save is pressed.
     */
    private fun saveWith(form: AddNewItemActivity, message: String) {
        form.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(message, latestToast())
    }

    /** Answers the picker the form starts after [slot] is tapped and [source] is picked, with [result]. */
    private fun givePhoto(form: AddNewItemActivity, slot: Int, source: Int, picker: String, result: Intent) {
        // Tapping a photo slot opens a dialog that offers the photo sources.
        form.findViewById<View>(slot).performClick()
        pickInDialog(form.getString(source))
        // The chosen source must start its matching picker: ACTION_IMAGE_CAPTURE for the camera,
        // ACTION_PICK for the gallery.
        assertEquals(picker, shadowOf(form).nextStartedActivity.action)
        // Hands [result] back with RESULT_OK to the request the form started for a result, as if
        // the picker had returned.
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
        // The picked image is loaded asynchronously, so wait until the tapped slot shows a
        // drawable.
        waitFor { form.findViewById<ImageView>(slot).drawable != null }
    }

    @Test
    fun `a new product with a camera and a gallery photo is saved and goes on to its variants`() {
        store.logIn()
        // With CAMERA granted up front, choosing the camera goes straight to the capture intent
        // instead of asking for the permission.
        shadowOf(store.app).grantPermissions(Manifest.permission.CAMERA)
        Robolectric.setupContentProvider(Gallery::class.java, "gallery")
        val form = launch(AddNewItemActivity::class.java)
        val category = form.findViewById<Spinner>(R.id.spinnerCategory)
        // The categories arrive from the backend asynchronously; four adapter entries means the
        // list has loaded.
        waitFor { category.adapter?.count == 4 }
        // With no photos yet, the missing cover image is the first thing the form reports.
        saveWith(form, "Please add cover image")

        // The camera answers with a 64x48 bitmap in the data extra, the form ACTION_IMAGE_CAPTURE
        // uses for a thumbnail.
        givePhoto(form, R.id.icCoverPhoto, R.string.camera, MediaStore.ACTION_IMAGE_CAPTURE, Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)))
        // Writes a real 40x30 PNG under the file name the gallery URI ends in, so Gallery.openFile
        // has something to serve.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", File(form.cacheDir, "burger.png"))
        givePhoto(form, R.id.icProductPhoto, R.string.gallery, Intent.ACTION_PICK, Intent().setData(Uri.parse("content://gallery/burger.png")))
        form.type(R.id.et_sku, "BG-003")
        form.type(R.id.et_description, "Grilled halloumi in a brioche bun")
        form.type(R.id.et_ingredients, "Halloumi, brioche")
        form.type(R.id.et_prep_time, "12")
        form.type(R.id.et_sequence3, "13")
        // Photos and the other fields are now filled, so the missing name is reported; the
        // category is checked only after it.
        saveWith(form, "Please enter product name")
        form.type(R.id.et_item_name, "Halloumi Burger")
        saveWith(form, "Please select category")

        choose(category, "Burgers")
        val subCategory = form.findViewById<Spinner>(R.id.spinnerSubCategory)
        // Choosing a category loads its sub-categories; three adapter entries means they have
        // arrived.
        waitFor { subCategory.adapter?.count == 3 }
        choose(subCategory, "Chicken burgers")
        choose(form.findViewById(R.id.spinnerType), "Veg")
        choose(form.findViewById(R.id.spinnerManage), form.getString(R.string.yes))
        choose(form.findViewById(R.id.spinnerStatus), "Active")
        // A name of only spaces counts as empty: the form shows the name error and starts nothing
        // within 500 ms.
        form.type(R.id.et_item_name, "   ")
        form.findViewById<View>(R.id.btnSave).performClick()
        waitFor { latestToast() == "Please enter product name" }
        assertEquals(null, nextStarted(form, 500))
        form.type(R.id.et_item_name, "Halloumi Burger")
        form.findViewById<View>(R.id.btnSave).performClick()
        // A valid save starts the variant screen and passes the new product's id as a string
        // extra.
        val next = nextStarted(form)!!
        assertEquals(AddVariantActivity::class.java.name, next.component!!.className)
        assertEquals("Product saved", latestToast())
        // The newest product in the backend is the one just saved.
        val product = store.backend.data.products.last()
        assertEquals("${product.id}", next.getStringExtra("PRODUCT_ID"))
        // The chosen labels are stored as ids: Burgers as category 2, Chicken burgers as
        // sub-category 22, and Veg, Yes and Active each as 1.
        assertEquals(listOf("BG-003", "Halloumi Burger", 2, 22, 1, 1, 1),
            listOf(product.skuId, product.name, product.categoryId, product.subCategoryId, product.foodType, product.manageInventory, product.status))
        // The cover file name ends in -cover-1.png, and the single product photo's name ends in
        // -photo-2.png.
        assertTrue(product.coverImage.endsWith("-cover-1.png") && product.images.single().endsWith("-photo-2.png"))
    }

    @Test
    fun `a camera permission the user denies is not asked for again`() {
        store.logIn()
        val form = launch(AddNewItemActivity::class.java)
        form.findViewById<View>(R.id.icCoverPhoto).performClick()
        pickInDialog(form.getString(R.string.camera))
        // CAMERA is not granted here, so choosing the camera asks for that one permission instead
        // of starting the capture.
        val asked = shadowOf(form).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Reports the request as denied through the activity's own callback.
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // The last request is still the same object, so handling the denial made no new request.
        assertSame(asked, shadowOf(form).lastRequestedPermission)
    }

    /**
     * Waits until the list shows as many rows as the backend holds variants for [productId], so
     * later rowWith lookups find bound rows.
     */
    private fun openVariants(productId: Int): AddVariantActivity {
        val variants = launch(AddVariantActivity::class.java, Intent().putExtra("PRODUCT_ID", "$productId"))
        waitFor { variants.findViewById<RecyclerView>(R.id.rvPosts).childCount == store.backend.data.product(productId)!!.variants.size }
        return variants
    }

    @Test
    fun `a variant edited and one added reach the backend with the chosen weight and status`() {
        store.logIn()
        val screen = openVariants(1)
        val weight = screen.findViewById<Spinner>(R.id.spinnerWeight)
        val status = screen.findViewById<Spinner>(R.id.spinnerStatus)
        // Editing the Medium row loads it into the form, with its spinners set to g and Active.
        screen.findViewById<RecyclerView>(R.id.rvPosts).rowWith("Medium")!!.findViewById<View>(R.id.card_edit).performClick()
        assertEquals(listOf("g", "Active"), listOf(weight.selectedItem, status.selectedItem))
        screen.type(R.id.et_price, "10.00")
        choose(status, "Inactive")
        screen.findViewById<View>(R.id.btnSave).performClick()
        // Saving reloads the list, so a row with the new price shows that the edit went through.
        waitFor { screen.findViewById<RecyclerView>(R.id.rvPosts).rowWith("10.00") != null }
        val medium = store.backend.data.variant(101)!!
        // Unit g is stored as 1, and Inactive as status 2.
        assertEquals(listOf(1, 2), listOf(medium.weightUnitId, medium.status))

        screen.findViewById<RecyclerView>(R.id.rvPosts).rowWith("Large")!!.findViewById<View>(R.id.card_edit).performClick()
        // After the first save the form is ready again, so Save is enabled for the next edit.
        assertTrue(screen.findViewById<View>(R.id.btnSave).isEnabled)
        screen.type(R.id.et_price, "13.00")
        screen.findViewById<View>(R.id.btnSave).performClick()
        waitFor { screen.findViewById<RecyclerView>(R.id.rvPosts).rowWith("13.00") != null }
        assertEquals("13.00", store.backend.data.variant(102)!!.price)

        // The add button opens its menu, and add_alarm_fab opens an empty variant form.
        screen.findViewById<View>(R.id.add_fab).performClick()
        screen.findViewById<View>(R.id.add_alarm_fab).performClick()
        screen.type(R.id.et_product_name, "Family")
        screen.type(R.id.et_sku, "PZ-001-3")
        screen.type(R.id.et_price, "16.00")
        screen.type(R.id.et_weight, "1.2")
        choose(weight, "kg")
        screen.findViewById<View>(R.id.btnSave).performClick()
        // Every other field is filled, so the missing status is what the form reports.
        assertEquals("Please select status", latestToast())
        choose(status, "Active")
        screen.findViewById<View>(R.id.btnSave).performClick()
        // The reloaded list comes after the backend has saved the whole variant.
        waitFor { screen.findViewById<RecyclerView>(R.id.rvPosts).adapter!!.itemCount == 3 }
        val family = store.backend.data.product(1)!!.variants.last()
        // kg is stored as weight unit 2 and Active as status 1; the price and weight keep their
        // typed text.
        assertEquals(listOf("Family", "PZ-001-3", "16.00", "1.2", 2, 1), listOf(family.title, family.skuId, family.price, family.weight, family.weightUnitId, family.status))
    }

    @Test
    fun `stock added to a variant on the inventory step is the old stock plus the new`() {
        store.logIn()
        val variants = openVariants(1)
        // Continue starts the inventory step, and follow turns that started intent into the
        // running activity.
        variants.findViewById<View>(R.id.btnContinue).performClick()
        val inventory = follow(nextStarted(variants)!!) as AddInventoryActivity
        val list = inventory.findViewById<RecyclerView>(R.id.rvPosts)
        waitFor { list.rowWith("Medium") != null }
        val medium = list.rowWith("Medium")!!
        // The row shows the stock the backend holds before any change.
        assertEquals("Current stock: 25", medium.findViewById<TextView>(R.id.tvCurrentStock).text.toString())
        // New stock is added to the old: 25 + 5 = 30, which the row shows and the backend stores
        // for variant 101.
        medium.findViewById<EditText>(R.id.et_new_stock).setText("5")
        medium.findViewById<View>(R.id.btnSaveStock).performClick()
        waitFor { list.rowWith("Current stock: 30") != null }
        assertEquals(30, store.backend.data.variant(101)!!.stock)
        // Only the saved row changes, so the Large variant keeps its 18.
        assertEquals(18, store.backend.data.variant(102)!!.stock)
        assertEquals("Inventory saved", latestToast())
    }

    @Test
    fun `the options ticked on the mapping step are saved for the product`() {
        store.logIn()
        val variants = openVariants(1)
        // The add menu's add_person_fab leads to the option-mapping screen.
        variants.findViewById<View>(R.id.add_fab).performClick()
        variants.findViewById<View>(R.id.add_person_fab).performClick()
        val mapping = follow(nextStarted(variants)!!) as AddMappingActivity
        val list = mapping.findViewById<RecyclerView>(R.id.rvPosts)
        waitFor { list.rowWith("Mushrooms") != null }
        // Mushrooms comes up already ticked as one of the product's options; tapping it unticks
        // it.
        list.rowWith("Mushrooms")!!.findViewById<CheckBox>(R.id.check_option).apply { assertTrue(isChecked) }.performClick()
        // Fries lies further down the list; scrolling to position 7 binds its row so rowWith can
        // find it.
        list.scrollToPosition(7)
        waitFor { list.rowWith("Fries") != null }
        list.rowWith("Fries")!!.findViewById<CheckBox>(R.id.check_option).performClick()
        mapping.findViewById<View>(R.id.btnSave).performClick()
        waitFor { latestToast() == "Options saved" }
        // The product ends up with only the ticked options: Mushrooms taken off and Fries added
        // leaves ids 1, 2 and 8.
        assertEquals(listOf(1, 2, 8), store.backend.data.product(1)!!.optionIds.sorted())
    }
}
