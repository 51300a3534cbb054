package com.norneno.extension

import java.util.Locale

fun Double.isInteger(): Boolean {
	return Math.floor(this) == this
}

fun Double.isZero(): Boolean {
	// Values within 1e-5 of zero count as zero, which absorbs floating-point error.
	return Math.abs(this) < 1e-5f
}

fun Double.isSame(count: Double): Boolean {
	return Math.abs(this - count) < 1e-5f
}

// Rounds to the given number of decimals; yields 0.0 if the formatted text can't be parsed back
fun Double.floorNumber(round: Int) = try {
	String.format(Locale.US, "%." + round + "f", this).toDouble()
} catch (ignored: NumberFormatException) {
	0.0
}
