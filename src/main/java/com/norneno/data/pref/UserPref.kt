package com.norneno.data.pref

import com.norneno.data.dto.User

private const val PREF_NAME = "UserPref"
private const val KEY_USER = "user"

/**
 * What the client typed into the order form last time.
 */
object UserPref {

	private var savedUser: User? by GsonPref(PREF_NAME, KEY_USER, User::class.java)

	/**
	 * Never null: a fresh User stands in when nothing is saved, and that User is not written back.
	 */
	var user: User
		get() = savedUser ?: User()
		set(value) {
			savedUser = value
		}
}
