package com.norneno.domain.utility
