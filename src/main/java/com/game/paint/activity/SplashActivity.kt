package com.game.paint.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.binding2.SplashActivityBinding
import com.game.paint.PreviewPreloader
import com.game.paint.activity.fragment.FullScreenAdDialogFragment
import com.game.paint.ad.AppAdState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The launcher: shows the slogan while the gallery and daily lists preload, then opens the home
 * screen (through the splash ad when one is ready), handing on the extras it was started with.
 */
class SplashActivity : BaseThemeActivity() {
    private lateinit var binding: SplashActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                PreviewPreloader.preloadGallery()
                PreviewPreloader.loadDailyData()
            }
            openHome()
        }
    }

    private fun openHome() {
        val homeIntent = HomeActivity.getIntent(this).putExtras(intent)
        if (AppAdState.tryShowSplashAd() && AppAdState.isAdLoaded()) {
            FullScreenAdDialogFragment.showSplashAd(homeIntent).show(supportFragmentManager, "splash_ad")
        } else {
            startActivity(homeIntent)
            finish()
        }
    }
}
