/*
 * Backs an adapter-based list widget with a list of strings. Each row is inflated from
 * item_language, or convertView is reused when one is given, and the row gets the string at its
 * position.
 */
package com.calnelor.store.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.calnelor.store.R

/**
 * Rows of the language dialog: one display name each.
 */
class LanguageAdapter(private val context: Context, private val dataList: ArrayList<String>) : BaseAdapter() {

    override fun getCount(): Int = dataList.size

    override fun getItem(position: Int): Any = dataList[position]

    /**
     * The position doubles as the id, so ids follow positions rather than the strings.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is. Only its text is replaced below.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_language, parent, false)
        view.findViewById<TextView>(R.id.tv_language).text = dataList[position]
        return view
    }
}
