package com.norneno.presentation.feature.history.fragment
