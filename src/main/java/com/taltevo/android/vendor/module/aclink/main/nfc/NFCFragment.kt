/*
 * Half-height panel shown while an NFC door check runs. It plays the Lottie animation named in its
 * arguments and hands the "sn" argument to NFCViewModel as the hardware id. It then observes the
 * view model's response, for the view's lifetime, with an NFCResponseObserver given this fragment.
 */
package com.taltevo.android.vendor.module.aclink.main.nfc

import android.graphics.Typeface
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.airbnb.lottie.LottieAnimationView
import com.taltevo.android.sdk.widget.panel.base.BasePanelHalfFragment
import com.taltevo.android.sdk.widget.panel.base.PanelTitleView
import com.taltevo.android.tools.StaticUtils
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.vendor.module.aclink.main.qrcode.util.observeOnce
import com.gyf.immersionbar.ImmersionBar
import timber.log.Timber

class NFCFragment : BasePanelHalfFragment() {

    private val mViewModel by viewModels<NFCViewModel>()

    override fun getContentLayoutResId(): Int {
        return R.layout.aclink_fragment_nfc
    }

    override fun createPanelTitleView(): PanelTitleView? {
        val titleView =
            PanelTitleView.Builder(activity)
                .setTitle(getString(R.string.aclink_nfc_title))
                .setNavigatorType(0)
                .createTitleView()
        titleView.setTypeface(Typeface.DEFAULT)

        return titleView
    }

    override fun initViews() {
        val animationView = requireView().findViewById<LottieAnimationView>(R.id.animationView)
        val animation = requireArguments().getString("animation")

        animationView.setAnimation(animation)

        val image = requireArguments().getString("image")
        // A missing "image" argument leaves Lottie's image assets folder unset.
        if (image !== null) {
            animationView.imageAssetsFolder = image
        }


    }

    override fun show() {

    }

    override fun hide() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ImmersionBar.with(this).autoStatusBarDarkModeEnable(true).init()

        // A missing "sn" argument becomes an empty hardware id. The id is set before the response
        // is observed two lines below.
        mViewModel.setHardwareId(requireArguments().getString("sn", ""))

        Timber.i(requireArguments().getString("sn", ""))

        mViewModel.getResponse().observeOnce(viewLifecycleOwner, NFCResponseObserver(this))
    }


    companion object {

        fun newBuilder(
            args: Bundle
        ): BasePanelHalfFragment.Builder {

            // Multiplying before dividing keeps integer precision: a 2400-pixel display gives 2400
            // * 3 / 4 = 1800, while 3 / 4 alone would be 0.
            return BasePanelHalfFragment.Builder()
                .setFixedHeight(StaticUtils.getDisplayHeight() * 3 / 4)
                .setPanelArguments(args)
                .setPanelClassName(NFCFragment::class.java.name)
        }
    }
}
