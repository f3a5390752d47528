/*
 * Pairs a string id and title with an integer view type, all mutable.
 */
package com.obratia.xtudr.model

class Profile(var profile_id:String, var title:String, var viewType:Int)
