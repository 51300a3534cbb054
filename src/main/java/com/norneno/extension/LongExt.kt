/*
 * Tests a Long for exactly zero.
 */
package com.norneno.extension

fun Long.isZero(): Boolean = this == 0L
