// Stand-in for the native-ad loader over the ad SDK (ad services are not rebuilt): there is no ad
// to show, so the ad container is hidden.
package talvedex.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object NativeAdLoader {
    fun showNativeAd(activity: Activity, container: ViewGroup) {
        container.visibility = View.GONE
    }
}
