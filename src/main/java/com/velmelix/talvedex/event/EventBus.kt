/*
 * Lazily creates one Otto Bus on first read and returns it thereafter.
 */
package com.velmelix.talvedex.event

import com.squareup.otto.Bus

object EventBus {
    private var sBus : Bus? = null
    val bus: Bus
        get() {
            if (sBus == null) {
                sBus = Bus()
            }
            return sBus!!
        }
}
