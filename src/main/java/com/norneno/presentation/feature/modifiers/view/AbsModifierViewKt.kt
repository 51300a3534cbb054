package com.norneno.presentation.feature.modifiers.view
