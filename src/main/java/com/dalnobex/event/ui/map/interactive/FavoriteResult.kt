/*
 * Four outcomes of a favorite operation; every variant carries only a message string.
 */
package com.dalnobex.event.ui.map.interactive

/**
 * Result of a favorite operation.
 */
sealed class FavoriteResult {
    data class Success(val message: String) : FavoriteResult()
    data class Error(val message: String) : FavoriteResult()
    data class AlreadyExists(val message: String) : FavoriteResult()
    data class NotFound(val message: String) : FavoriteResult()
}
