package com.calnelor.store.support

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The shown TextView under this view whose whole text is [text], or null. */
fun View.shownText(text: String): TextView? {
    if (!isShown) return null
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).shownText(text)?.let { return it }
    return null
}

/** The list row (a RecyclerView's child) that shows the text [text], or null. */
fun View.rowWith(text: String): View? {
    var v: View? = shownText(text)
    while (v != null && v.parent !is RecyclerView) v = v.parent as? View
    return v
}

/** Picks the entry shown as [text] in [spinner], as a user does in its drop-down. */
fun choose(spinner: Spinner, text: String) {
    val position = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString() == text }
    spinner.setSelection(position)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the entry shown as [text] in the list of the dialog on screen. */
fun pickInDialog(text: String) {
    val dialog: Dialog = ShadowDialog.getLatestDialog()
    val list: ListView = (dialog as? android.app.AlertDialog)?.listView ?: (dialog as androidx.appcompat.app.AlertDialog).listView
    val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
    list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
}

/** The texts of all rows of [list], scrolling each row into view as a user does. */
fun listedTexts(list: RecyclerView): Set<String> {
    val texts = mutableSetOf<String>()
    fun collect(v: View) {
        if (v is TextView && v.isShown && v.text.isNotBlank()) texts.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
    }
    for (position in 0 until list.adapter!!.itemCount) {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        collect(list)
    }
    return texts
}
