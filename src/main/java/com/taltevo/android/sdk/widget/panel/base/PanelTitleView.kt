/*
 * Shows a panel title as text and puts a back arrow before it when the navigator type is back and
 * the panel is not top level. The Builder sets the title and the type once, and setTopLevelPanel
 * can redraw the title later.
 */
package com.taltevo.android.sdk.widget.panel.base

import android.content.Context
import android.widget.TextView

/** A panel's title; with the back navigator (type 0) it leads with an arrow, unless the panel is the top level one. */
class PanelTitleView(context: Context) : TextView(context) {
    private var title: CharSequence = ""
    private var navigatorType = NAVIGATOR_BACK
    private var topLevelPanel = false

    fun setTopLevelPanel(topLevelPanel: Boolean) {
        this.topLevelPanel = topLevelPanel
        showTitle()
    }

    private fun showTitle() {
        // Example: a sub-panel titled "Doors" with the back type shows "‹  Doors"; after
        // setTopLevelPanel(true) it shows "Doors".
        text = if (navigatorType == NAVIGATOR_BACK && !topLevelPanel) "‹  $title" else title
    }

    class Builder(private val context: Context?) {
        private var title: CharSequence = ""
        private var navigatorType = NAVIGATOR_BACK

        fun setTitle(title: CharSequence) = apply { this.title = title }

        fun setNavigatorType(navigatorType: Int) = apply { this.navigatorType = navigatorType }

        /**
         * Throws if the Builder was given a null Context.
         */
        fun createTitleView() = PanelTitleView(context!!).also {
            it.title = title
            it.navigatorType = navigatorType
            it.showTitle()
        }
    }

    private companion object {
        const val NAVIGATOR_BACK = 0
    }
}
