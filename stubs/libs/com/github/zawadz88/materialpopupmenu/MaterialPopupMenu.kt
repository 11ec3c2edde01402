// Stand-in for com.github.zawadz88.materialpopupmenu (Material Popup Menu), which no registry here serves: custom items in a PopupWindow.
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

fun popupMenu(init: MaterialPopupMenuBuilder.() -> Unit): MaterialPopupMenu =
    MaterialPopupMenu(MaterialPopupMenuBuilder().apply(init).items)

class MaterialPopupMenuBuilder {
    internal val items = ArrayList<CustomItemHolder>()

    fun section(init: SectionHolder.() -> Unit) {
        items.addAll(SectionHolder().apply(init).items)
    }

    class SectionHolder {
        internal val items = ArrayList<CustomItemHolder>()

        fun customItem(init: CustomItemHolder.() -> Unit) {
            items.add(CustomItemHolder().apply(init))
        }
    }

    class CustomItemHolder {
        @LayoutRes
        var layoutResId: Int = 0
        var viewBoundCallback: (View) -> Unit = {}
    }
}

class MaterialPopupMenu internal constructor(private val items: List<MaterialPopupMenuBuilder.CustomItemHolder>) {
    private var popupWindow: PopupWindow? = null

    fun show(context: Context, anchor: View) {
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        for (item in items) {
            val view = LayoutInflater.from(context).inflate(item.layoutResId, content, false)
            // Tapping an item here does nothing beyond what the item's own views handle, and the
            // popup stays open; the library's custom items can also take a click callback and
            // dismiss the menu on selection.
            item.viewBoundCallback(view)
            content.addView(view)
        }
        popupWindow = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            // A background lets a touch outside the popup dismiss it.
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            elevation = 8 * context.resources.displayMetrics.density
            showAsDropDown(anchor)
        }
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }
}
