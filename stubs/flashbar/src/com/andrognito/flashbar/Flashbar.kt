/* Stand-in for the Flashbar library (not served by the registry): the in-app banner that a
 * banner-click callback receives. No code here shows one, so only the type stands. */
package com.andrognito.flashbar

class Flashbar
