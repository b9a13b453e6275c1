package com.velmelix.talvedex.objects

/**
 * One device ringtone in the sound screen's list: its title, its content URI and whether its row is checked.
 */
data class SongIos(var name: String, var url: String) {
    var check = false
}
