package com.norneno.data.dto.about

/**
 * A page of the chain in a social network; type names the network, e.g. "instagram".
 */
class SocialNetwork(val type: String, val url: String)
