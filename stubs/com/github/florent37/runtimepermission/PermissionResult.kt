// Stand-in for the runtime-permission library's result (the library is not served here).
package com.github.florent37.runtimepermission

/** The answer to one request: accepted only when Android granted every permission asked for. */
class PermissionResult(private val accepted: Boolean) {
    fun isAccepted() = accepted
}
