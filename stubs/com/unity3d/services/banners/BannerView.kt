// Stand-in for Unity Ads' banner (the ad SDK is not served and ad services are not rebuilt): there is
// no ad to load, so load() reports a failure and the screen hides its banner container.
package com.unity3d.services.banners

import android.app.Activity
import android.view.View

class UnityBannerSize(val width: Int, val height: Int)

class BannerErrorInfo(val errorMessage: String)

class BannerView(activity: Activity?, val placementId: String, val size: UnityBannerSize) : View(activity) {
    interface IListener {
        fun onBannerLoaded(bannerAdView: BannerView)
        fun onBannerClick(bannerAdView: BannerView)
        fun onBannerFailedToLoad(bannerAdView: BannerView, errorInfo: BannerErrorInfo)
        fun onBannerLeftApplication(bannerAdView: BannerView)
    }

    private var listener: IListener? = null

    fun setListener(listener: IListener?) {
        this.listener = listener
    }

    fun load() {
        listener?.onBannerFailedToLoad(this, BannerErrorInfo("no ad"))
    }
}
