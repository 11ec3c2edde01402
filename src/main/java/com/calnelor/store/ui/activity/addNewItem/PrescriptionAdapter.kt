/*
 * Shows a list of image URI strings in a RecyclerView, one row per entry, with each row inflating
 * prescription_image_list and loading its image through Picasso. Rows read dataList directly, so
 * changes to that list appear once the adapter is notified. The hosting activity is captured as
 * the NoImages listener when rows are created.
 */
package com.calnelor.store.ui.activity.addNewItem

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.store.R
import com.squareup.picasso.Picasso

class PrescriptionAdapter (

    var context: Context?,
    var dataList: ArrayList<String>,
    var from: Int



) : RecyclerView.Adapter<PrescriptionAdapter.EnqiuryViewHolder>() {

    lateinit var sharedPreferences: SharedPreferences
    lateinit var noImages: NoImages






    override fun onCreateViewHolder(parent: ViewGroup, viewType : Int): PrescriptionAdapter.EnqiuryViewHolder {
        // The context must be an AddNewItemActivity, or this cast throws when the first row is
        // created; a null context throws here too.
        noImages = context as AddNewItemActivity

        val itemBinding = LayoutInflater.from(parent.context).inflate(R.layout.prescription_image_list, parent, false)
        return EnqiuryViewHolder(itemBinding)
    }

    inner class EnqiuryViewHolder(itemBinding: View) : RecyclerView.ViewHolder(itemBinding) {
        var image_prescription: ImageView = itemBinding.findViewById(R.id.image_prescription)

    }




    override fun getItemCount(): Int
    {
        return dataList.size
    }


    interface NoImages{
        fun noImages()

    }


    override fun onBindViewHolder(holder: EnqiuryViewHolder, position: Int) {


        sharedPreferences = context!!.getSharedPreferences("Image", Context.MODE_PRIVATE)



        // Each string is parsed as a Uri and Picasso loads it asynchronously, so the image may
        // appear after binding returns; a recycled row's ImageView gets the new request.
        Picasso.get().load(Uri.parse(dataList[position])).into(holder.image_prescription)

    }





}
