package com.dalnobex.event.api

/**
 * The backend's v1 services; each issue adds the calls that its files make.
 */
interface ApiMethods
