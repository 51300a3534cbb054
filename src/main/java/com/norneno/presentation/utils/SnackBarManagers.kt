/*
 * Shows snackbars one at a time in arrival order. The head of the queue is the one on screen, and
 * each dismissal drops it and shows the next.
 */
package com.norneno.presentation.utils

import android.support.design.widget.Snackbar

object SnackBarManagers {

    private val queue = mutableListOf<Snackbar>()

    fun show(snackbar: Snackbar) {
        addSnackBar(snackbar)
        // A size of one means nothing else was queued or showing, so this snackbar starts at once.
        if (queue.size == 1) {
            queue[0].show()
        }
    }

    private fun addSnackBar(snackbar: Snackbar) {
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                showNextSnackBar()
            }
        })
        queue.add(snackbar)
    }

    internal fun showNextSnackBar() {
        if (queue.isEmpty()) {
            return
        }
        queue.removeAt(0)
        if (!queue.isEmpty()) {
            queue[0].show()
        }
    }
}
