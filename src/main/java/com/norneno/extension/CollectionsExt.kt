/*
 * Null-tolerant emptiness checks and small helpers for maps and collections.
 */
package com.norneno.extension

fun Collection<*>?.isNullOrEmpty(): Boolean {
	return this == null || this.isEmpty()
}

fun Collection<*>?.isNotEmpty(): Boolean = !isNullOrEmpty()

inline fun <K, V> Map<K, V>.forEachAction(action: (K, V) -> Unit) = 
	forEach { action(it.key, it.value) }

/**
 * Returns the value of the first entry whose key passes the predicate, in the map's iteration
 * order, or null if none does.
 */
inline fun <K, V> Map<K, V>.firstOrNullKeyValue(predicateKey: (K) -> Boolean): V? {
	forEach {
		if (predicateKey(it.key)) return it.value
	}
	return null
}

/**
 * With checkContains, the whole list is added only if some item is missing: [a, b] given [b, c]
 * gets both b and c, while [a, b] given [a] gets nothing.
 */
fun <T> MutableCollection<T>.addAllCheck(items: List<T>, checkContains: Boolean) {
	if (checkContains && !this.containsAll(items)) {
		this.addAll(items)
	} else if (!checkContains) {
		this.addAll(items)
	}
}
