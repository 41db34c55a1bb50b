package com.taltevo.android.app

import org.robolectric.shadows.ShadowMediaPlayer

/** Robolectric runs Test<AppClass> from the app's package in its place: lets MediaPlayer.create() find its sounds. */
class TestTaltevoApp : TaltevoApp() {
    override fun onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        super.onCreate()
    }
}
