package com.norneno.domain.di.scope

import javax.inject.Scope

/**
 * One instance for the whole application graph.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerApplication
