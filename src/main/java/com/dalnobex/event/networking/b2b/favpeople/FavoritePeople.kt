package com.dalnobex.event.networking.b2b.favpeople

/**
 * One entry of the favourite people answers.
 */
class FavoritePeople
