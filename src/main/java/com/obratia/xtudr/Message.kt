/*
 * Groups one message's fields into a data class, which also provides equals, hashCode and copy.
 */
package com.obratia.xtudr

/**
 * Only viewType and messageType are var, so they can be reassigned after construction.
 */
data class Message(val unique_id:String,val sender: String, val receiver: String,val nickname:String?, val message: String, val send_at: String, val user_read:Boolean, val imagehash:String, val latitude:String, val longitude:String, val audiourl:String,var viewType:Int,var messageType:Int,val enrespuesta:String)
