/*
 * Describes one element of Payload's list: id, class and type strings, a background color string,
 * and nested objects for logo, title, subheader, header, barcode and hero image.
 */
package com.dalnobex.event.networking

import com.google.gson.annotations.SerializedName

data class GenericObjects(

    @field:SerializedName("id")
    var id: String? = null,

    @field:SerializedName("classId")
    var classId: String? = null,

    @field:SerializedName("genericType")
    var genericType: String? = null,

    @field:SerializedName("hexBackgroundColor")
    var hexBackgroundColor: String? = null,

    @field:SerializedName("logo")
    var logo: Logo? = Logo(),

    @field:SerializedName("cardTitle")
    var cardTitle: CardTitle? = CardTitle(),

    @field:SerializedName("subheader")
    var subheader: Subheader? = Subheader(),

    @field:SerializedName("header")
    var header: Header? = Header(),

    @field:SerializedName("barcode")
    var barcode: Barcode? = Barcode(),

    @field:SerializedName("heroImage")
    var heroImage: HeroImage? = HeroImage()
)
