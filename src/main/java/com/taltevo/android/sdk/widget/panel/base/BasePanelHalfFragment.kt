/*
 * A Builder names a subclass by its class name, creates it by reflection through its no-argument
 * constructor, and stores the fixed height in the new panel's arguments. onCreateView then stacks
 * the subclass's title view above its inflated content in a vertical LinearLayout of that height.
 * onViewCreated then hands over to initViews. actionNextPanel swaps this panel for a new one in
 * the same container.
 */
package com.taltevo.android.sdk.widget.panel.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment

/** A panel over the lower part of the screen: its title view above its content layout, at a fixed height. */
abstract class BasePanelHalfFragment : Fragment() {
    /**
     * This layout is inflated into the panel's LinearLayout, below the title view.
     */
    abstract fun getContentLayoutResId(): Int

    /**
     * Returning null leaves the panel without a title row.
     */
    abstract fun createPanelTitleView(): PanelTitleView?

    /** Runs once the panel's view exists. */
    abstract fun initViews()

    abstract fun show()

    abstract fun hide()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // The height comes from the arguments that Builder.build sets. requireArguments throws
            // for a panel added without arguments, and a missing key falls back to filling the
            // parent.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                requireArguments().getInt(FIXED_HEIGHT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            createPanelTitleView()?.let { addView(it) }
            // attachToRoot is true, so the content is appended after the title and the title stays
            // on top.
            inflater.inflate(getContentLayoutResId(), this, true)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /** Puts the panel that [builder] describes in this panel's place. */
    fun actionNextPanel(builder: Builder) {
        // Uses the container id this fragment sits in. No addToBackStack is called, so Back does
        // not bring this panel back.
        parentFragmentManager.beginTransaction().replace(id, builder.build()).commit()
    }

    class Builder {
        private var fixedHeight = ViewGroup.LayoutParams.MATCH_PARENT
        private var panelArguments = Bundle()
        /**
         * build fails unless this holds the full name of a BasePanelHalfFragment subclass that has
         * a no-argument constructor.
         */
        private var panelClassName = ""

        fun setFixedHeight(fixedHeight: Int) = apply { this.fixedHeight = fixedHeight }

        fun setPanelArguments(panelArguments: Bundle) = apply { this.panelArguments = panelArguments }

        fun setPanelClassName(panelClassName: String) = apply { this.panelClassName = panelClassName }

        fun build(): BasePanelHalfFragment =
            (Class.forName(panelClassName).getDeclaredConstructor().newInstance() as BasePanelHalfFragment).also {
                // Copies the Bundle, so the caller's panelArguments do not receive the height key.
                it.arguments = Bundle(panelArguments).apply { putInt(FIXED_HEIGHT, fixedHeight) }
            }
    }

    private companion object {
        const val FIXED_HEIGHT = "panel_fixed_height"
    }
}
