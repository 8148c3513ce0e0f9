/*
 * Gathers lowercase string identifiers as compile-time constants in an annotation's companion
 * object, so code refers to each one by its constant name instead of repeating the literal.
 */
package com.dalnobex.event.annotations

/**
 * SOURCE retention drops the annotation from compiled output, but the const values are still
 * inlined wherever they are read.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AppFlavors {

    companion object {
        const val AEEDC_EDUCATION_CAIRO = "aeedceducationcairo"
        const val SIDC = "sidc"
        const val MAKKAH = "makkah"
        const val IUCC = "iucc"
        const val HFS = "hfs"
        const val FOCP = "focp"
        const val DIHAD = "dihad"
        const val AEEDC = "aeedc"
        /**
         * The value is longer than the constant name, so raw string matching must use
         * "aqdarworldsummit", not "aqdar".
         */
        const val AQDAR = "aqdarworldsummit"
        const val WHF = "whf"

        const val DINC = "dinc"
        const val IFED = "ifed"
        const val EPSC = "epsc"
        const val APGCS = "apgcs"
        const val IFM = "ifm"
        const val DICM = "dicm"


        const val ASIA_DERMA = "asiaderma"
        const val DERMA = "derma"
        const val HEMAYA = "hemaya"
        const val AHF = "ahf"
        const val MESPEN = "mespen"
        const val IADC = "iadc"
        const val TGFM = "tgfm"
        const val APBCS = "apbcs"

        const val ARM = "arm"
        const val EIOC = "eioc"
        const val DUPHAT = "duphat"
        const val EOC = "eoc"
        const val EWSE = "ewse"

        const val INDEX_IT = "indexit"
        const val INNOVATION_ARABIA = "innovationarabia"
        const val DUBAI_OTOLOGY = "dubaiotology"
        const val INDEX_PAKISTAN="indexpakistan"
    }

}
