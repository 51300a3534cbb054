package com.norneno.data.dto.locations

import java.io.Serializable

/**
 * A row of the location list: a country, city or district by its id and shown name.
 */
class LocationModel(val id: String, val name: String) : Serializable
