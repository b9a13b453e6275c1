/*
 * Pairs a mutable text message with a mutable integer in one object.
 */
package com.velmelix.talvedex.event

class MessageEvent(var message:String,var number:Int
)
