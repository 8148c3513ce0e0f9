/*
 * Supplies three fixed lookup tables, one each for release, staging and debug, that map a short
 * lowercase key to a Credentials built from two strings. Each accessor builds a fresh
 * LinkedHashMap on every call, so a caller can add or remove entries without affecting the next
 * caller, and iteration follows insertion order. The tables share most keys but differ in their
 * values, in one key and in the order of two entries, so code that switches between them cannot
 * assume the same key set or ordering.
 */
package com.dalnobex.event.utils

object LoginCredentials {


    /**
     * Returns 20 entries and is the only table that holds the "ahf" key, so get("ahf") returns
     * null on the staging and debug tables.
     */
    fun getCredentialsForRelease(): LinkedHashMap<String, Credentials> {
        // apply returns the map itself after the puts run, so the filled map is the function
        // result without needing a local variable.
        return LinkedHashMap<String, Credentials>().apply {


            // In this table this entry and "derma" pass empty strings for both arguments, while
            // staging and debug give them non-empty values, so release callers get an entry with
            // empty fields rather than a missing key.
            put("aeedc", Credentials("", ""))
            put("apbcs", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("innovationarabia", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("indexit", Credentials("user2@mail.example", "PASSWORD_PLACEHOLDER"))
            put("dihad", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("derma", Credentials("", ""))
            put("iucc", Credentials("user3@mail.example", "PASSWORD_PLACEHOLDER"))
            put("duphat", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("asiaderma", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("dinc", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("dicm", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("ifm", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("sidc", Credentials("user4@mail.example", "PASSWORD_PLACEHOLDER"))
            // Present only here; the staging and debug builders have no matching put.
            put("ahf", Credentials("user4@mail.example", "PASSWORD_PLACEHOLDER"))
            put("aqdarworldsummit", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("eioc", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("tgfm", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("makkah", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("mespen", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("ewse", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
        }
    }

    /**
     * Although it is declared as a property with a getter rather than a function, each read of
     * credentialsForStaging runs the builder again and returns a new 19-entry map.
     */
    val credentialsForStaging: LinkedHashMap<String, Credentials>
        get() {
            return LinkedHashMap<String, Credentials>().apply {
                put("aeedc", Credentials("user5@mail.example", "PASSWORD_PLACEHOLDER"))
                put("apbcs", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
                put("innovationarabia", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
                put("indexit", Credentials("user2@mail.example", "PASSWORD_PLACEHOLDER"))
                put("dihad", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
                put("derma", Credentials("user6@mail.example", "PASSWORD_PLACEHOLDER"))
                put("iucc", Credentials("user3@mail.example", "PASSWORD_PLACEHOLDER"))
                put("duphat", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
                put("asiaderma", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
                // Here "dicm" is inserted before "dinc", the reverse of the release and debug
                // tables, so iterating this map yields those two keys in swapped positions.
                put("dicm", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
                put("dinc", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
                put("ifm", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
                put("sidc", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
                put("aqdarworldsummit", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
                put("eioc", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
                put("tgfm", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
                put("makkah", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
                put("mespen", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
                put("ewse", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))

            }

        }

    /**
     * Builds the debug table with the same 19 keys as staging, but inserts "dinc" before "dicm" as
     * the release table does.
     */
    fun getCredentialsForDebug(): LinkedHashMap<String, Credentials> {
        return LinkedHashMap<String, Credentials>().apply {
            // A repeated put for an equal key would keep the key's first position but take the
            // last value; each key is put only once in this table.
            put("aeedc", Credentials("user7@mail.example", "PASSWORD_PLACEHOLDER"))
            put("apbcs", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("innovationarabia", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("indexit", Credentials("user2@mail.example", "PASSWORD_PLACEHOLDER"))
            put("dihad", Credentials("user8@mail.example", "PASSWORD_PLACEHOLDER"))
            put("derma", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("iucc", Credentials("user3@mail.example", "PASSWORD_PLACEHOLDER"))
            put("duphat", Credentials("user7@mail.example", "PASSWORD_PLACEHOLDER"))
            put("asiaderma", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("dinc", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("dicm", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("ifm", Credentials("user9@mail.example", "PASSWORD_PLACEHOLDER"))
            put("sidc", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("aqdarworldsummit", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("eioc", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("tgfm", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("makkah", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("mespen", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
            put("ewse", Credentials("user1@mail.example", "PASSWORD_PLACEHOLDER"))
        }
    }

}
