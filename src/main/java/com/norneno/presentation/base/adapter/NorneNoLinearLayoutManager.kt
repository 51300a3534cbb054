package com.norneno.presentation.base.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/**
 * Vertical layout manager for the plain lists of the app.
 */
class NorneNoLinearLayoutManager(context: Context) : LinearLayoutManager(context)
