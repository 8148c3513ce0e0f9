package com.dalnobex.event.networking.response.syncresponse.interfaces

/**
 * Marks a model whose unsynced rows of the edition (status 1 create, 2 update, 3 delete) are sent
 * to the server with each sync request.
 */
interface FetchData
