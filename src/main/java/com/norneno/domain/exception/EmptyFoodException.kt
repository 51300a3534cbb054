package com.norneno.domain.exception

/**
 * Thrown when a branch answers without a food list.
 */
class EmptyFoodException : Exception()
