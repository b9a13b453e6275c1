/*
 * Time zone entry whose title can change; id and zone name cannot.
 */
package com.velmelix.talvedex.objects

data class MyTimeZone(val id:Int, var title:String, val zoneName:String)
