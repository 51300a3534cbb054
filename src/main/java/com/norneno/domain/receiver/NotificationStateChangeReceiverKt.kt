package com.norneno.domain.receiver
