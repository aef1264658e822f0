// Stand-in for the GL filter chain: filters, their targets and a filter group as plain lists.
// Nothing is drawn.
package com.cosmos.beauty.module

open class BasicFilter {
    val targets = mutableListOf<BasicFilter>()

    fun addTarget(target: BasicFilter) {
        targets.add(target)
    }
}

/**
 * A group is itself a filter, so a filter in it can target the group.
 */
class FilterGroup : BasicFilter() {
    val lock = Any()
    val filters = mutableListOf<BasicFilter>()
    val terminalFilters = mutableListOf<BasicFilter>()
    val chainedFilters = mutableListOf<BasicFilter>()

    fun registerFilter(filter: BasicFilter) {
        if (filter !in filters) filters.add(filter)
    }

    fun registerTerminalFilter(filter: BasicFilter) {
        terminalFilters.add(filter)
    }

    fun unregisterTerminalFilter(filter: BasicFilter) {
        terminalFilters.remove(filter)
    }
}

/**
 * A new operator's group holds one filter, which is its single terminal filter.
 */
class FilterChainOperator {
    private val group = FilterGroup().apply {
        val filter = BasicFilter()
        chainedFilters.add(filter)
        registerFilter(filter)
        registerTerminalFilter(filter)
        filter.addTarget(this)
    }

    fun filterGroup() = group
}
