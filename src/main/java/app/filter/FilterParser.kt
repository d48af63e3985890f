package app.filter

import sdk.Filter

/**
 * Parses filter maps into [Filter] objects.
 */
class FilterParser {
  /**
   * Converts each filter map into a [Filter], dropping the ones that can't be built.
   */
  fun parseFilters(input: List<Map<String, Any?>>): List<Filter> {
    // A throw from any entry aborts the whole list.
    return input.map { parseFilter(it) }.filterNotNull()
  }

  /**
   * Builds a filter from the map's filterType, field, comparison and values; null if the
   * filter type or comparison is not recognised.
   */
  fun parseFilter(map: Map<String, Any?>): Filter? {
    // Runs before filterType is checked, so a missing or non-list "values" throws even for entries
    // that would be dropped.
    val values = map["values"] as List<String>
    if (map["filterType"] == "INCLUDE") {
      val field = Filter.fieldSelector.include(map["field"] as String)
      if (map["comparison"] == "IS") {
        // Only the first value is used, and an empty list throws.
        return field.isEqualTo(values[0])
      }
      if (map["comparison"] == "HAS") {
        return field.has(values[0])
      }
      if (map["comparison"] == "IN") {
        return field.isIn(values)
      }
      if (map["comparison"] == "OVERLAPS") {
        return field.overlaps(values)
      }
    } else if (map["filterType"] == "EXCLUDE") {
      val field = Filter.fieldSelector.exclude(map["field"] as String)
      if (map["comparison"] == "IS") {
        return field.isEqualTo(values[0])
      }
      if (map["comparison"] == "HAS") {
        return field.has(values[0])
      }
      if (map["comparison"] == "IN") {
        return field.isIn(values)
      }
      if (map["comparison"] == "OVERLAPS") {
        return field.overlaps(values)
      }
    }
    // Type and comparison must match exactly, including case.
    return null
  }
}
