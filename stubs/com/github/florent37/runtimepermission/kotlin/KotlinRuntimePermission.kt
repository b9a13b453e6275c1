// Stand-in for the runtime-permission library's Kotlin API (the library is not served here):
// it asks Android for the permissions for real and calls back accepted or declined.
package com.github.florent37.runtimepermission.kotlin

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.github.florent37.runtimepermission.PermissionResult

/** Asks for [permissions]; [acceptedblock] runs when all are granted, the block given to onDeclined otherwise. */
fun Fragment.askPermission(vararg permissions: String, acceptedblock: (PermissionResult) -> Unit): KotlinRuntimePermission {
    val request = KotlinRuntimePermission(acceptedblock)
    val asker = PermissionRequestFragment()
    asker.request = request
    asker.permissions = arrayOf(*permissions)
    // Committed, not run now: the answer comes after the caller has set onDeclined.
    childFragmentManager.beginTransaction().add(asker, "askPermission").commit()
    return request
}

class KotlinRuntimePermission(private val accepted: (PermissionResult) -> Unit) {
    private var declined: (PermissionResult) -> Unit = {}

    fun onDeclined(block: (PermissionResult) -> Unit): KotlinRuntimePermission {
        declined = block
        return this
    }

    internal fun answer(granted: Boolean) = if (granted) accepted(PermissionResult(true)) else declined(PermissionResult(false))
}

/** A fragment without a view that makes the Android request and hands the answer on. */
class PermissionRequestFragment : Fragment() {
    internal var request: KotlinRuntimePermission? = null
    internal var permissions: Array<String> = arrayOf()

    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        request?.answer(result.isNotEmpty() && result.values.all { it })
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) launcher.launch(permissions)
    }
}
