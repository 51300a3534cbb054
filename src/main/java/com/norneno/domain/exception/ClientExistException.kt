/*
 * Domain exception with no message or cause of its own.
 */
package com.norneno.domain.exception

class ClientExistException : Exception()
