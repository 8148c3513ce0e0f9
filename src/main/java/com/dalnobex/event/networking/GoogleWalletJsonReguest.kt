package com.dalnobex.event.networking

/**
 * Body of v2/get-wallet-json.
 */
class GoogleWalletJsonReguest
