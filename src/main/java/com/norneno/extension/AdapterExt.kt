/*
 * Treats an adapter as empty when it reports zero items.
 */
package com.norneno.extension

import android.support.v7.widget.RecyclerView

fun RecyclerView.Adapter<*>.isEmpty(): Boolean = this.itemCount == 0
