package com.norneno.presentation.feature.locations.view

/**
 * Tells this screen's result apart from others in onActivityResult; keep it distinct from the
 * host's other request codes.
 */
private const val REQUEST_CODE_LOCATION = 100
