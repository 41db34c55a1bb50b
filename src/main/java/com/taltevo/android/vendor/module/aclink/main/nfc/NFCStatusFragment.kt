/*
 * Result panel shown after an NFC door attempt, set up entirely from its argument bundle.
 * initViews plays an open-door or failure sound chosen by "status", loads the Lottie animation and
 * image folder, and shows or hides the tip. onActivityCreated then fills in the message and the
 * door name. newBuilder wraps the bundle into a panel builder at three quarters of the display
 * height.
 */
package com.taltevo.android.vendor.module.aclink.main.nfc

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.taltevo.android.sdk.widget.panel.base.BasePanelHalfFragment
import com.taltevo.android.sdk.widget.panel.base.PanelTitleView
import com.taltevo.android.tools.StaticUtils
import com.taltevo.android.vendor.module.aclink.R
import com.gyf.immersionbar.ImmersionBar
import timber.log.Timber

class NFCStatusFragment : BasePanelHalfFragment() {


    override fun getContentLayoutResId(): Int {
        return R.layout.aclink_fragment_nfc_status
    }

    override fun createPanelTitleView(): PanelTitleView? {
        val titleView =
            PanelTitleView.Builder(activity)
                .setTitle(getString(R.string.aclink_nfc_title))
                .createTitleView()
        titleView.setTopLevelPanel(true)

        return titleView
    }

    override fun initViews() {

        // Only status 1 counts as success. A missing status defaults to 0 and, like any other
        // value, plays the failure sound.
        if (requireArguments().getInt("status", 0) == 1) {
            val successMediaPlayer = MediaPlayer.create(requireContext(), R.raw.zl_opendoor)
            successMediaPlayer.isLooping = false
            // Each player releases itself when playback finishes, since no reference to it is
            // kept.
            successMediaPlayer.setOnCompletionListener { it.release() }
            successMediaPlayer.start()
        } else {
            val failMediaPlayer = MediaPlayer.create(requireContext(), R.raw.zl_opendoor_failure)
            failMediaPlayer.isLooping = false
            failMediaPlayer.setOnCompletionListener { it.release() }
            failMediaPlayer.start()
        }

        val animationView = requireView().findViewById<LottieAnimationView>(R.id.animationView)
        val animation = requireArguments().getString("animation")
        animationView.setAnimation(animation)

        val image = requireArguments().getString("image")
        if (image !== null) {
            animationView.imageAssetsFolder = image
        }

        // A missing or empty tip hides tv_tip rather than showing a blank line.
        if (requireArguments().getString("tip").isNullOrEmpty()) {
            val tipTextView = requireView().findViewById<TextView>(R.id.tv_tip)

            tipTextView.visibility = View.GONE
        } else {
            val tipTextView = requireView().findViewById<TextView>(R.id.tv_tip)

            tipTextView.text = requireArguments().getString("tip")
            tipTextView.visibility = View.VISIBLE
        }
    }

    override fun show() {

    }

    override fun hide() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ImmersionBar.with(this).autoStatusBarDarkModeEnable(true).init()

        val messageTextView = requireView().findViewById<TextView>(R.id.tv_message)

        // A missing message shows as empty text.
        messageTextView.text = requireArguments().getString("message") ?: ""

        // Bundle.getString with a default returns "" when the key is absent, holds null, or holds
        // a value that is not a String, so a door name passed as another type is not shown.
        val doorName = requireArguments().getString("doorName", "")

        if (!doorName.isNullOrEmpty()) {

            Timber.i(doorName)

            // Only this branch makes door_info_container visible; the empty branch hides just
            // tv_door_name.
            val doorInfoContainer = requireView().findViewById<LinearLayout>(R.id.door_info_container)
            doorInfoContainer.setVisibility(View.VISIBLE)

            val doorNameTextView = requireView().findViewById<TextView>(R.id.tv_door_name)
            doorNameTextView.text = doorName
        } else {
            val doorNameTextView = requireView().findViewById<TextView>(R.id.tv_door_name)
            doorNameTextView.visibility = View.GONE
        }
    }


    companion object {

        fun newBuilder(
            args: Bundle
        ): BasePanelHalfFragment.Builder {

            // Uses the same three-quarter display height as NFCFragment's builder, so both panels
            // have the same fixed height.
            return BasePanelHalfFragment.Builder()
                .setFixedHeight(StaticUtils.getDisplayHeight() * 3 / 4)
                .setPanelArguments(args)
                .setPanelClassName(NFCStatusFragment::class.java.name)
        }
    }
}
