package com.dalnobex.event.master.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/*
 * The entries of the lookup lists that MasterDataManager downloads (ApiV2Methods), each answered
 * as BaseResponse<List<entry>>.
 */

/** An age group. */
class AgeGroup {
    @SerializedName("age_group_id")
    @Expose
    var ageGroupId: Int? = null

    @SerializedName("age_group")
    @Expose
    var ageGroup: String? = null
}

/** An industry. */
class Industry {
    @SerializedName("industry_id")
    @Expose
    var industryId: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null
}

/** A type of entity. */
class EntityType {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("entity_type")
    @Expose
    var entityType: String? = null
}

/** A job title. */
class JobTitle {
    @SerializedName("job_title_id")
    @Expose
    var jobTitleId: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null
}

/** An entity (company or institution). */
class Entity {
    @SerializedName("entity_id")
    @Expose
    var entityId: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null
}

/** A seniority level. */
class SeniorityLevel {
    @SerializedName("seniority_level_id")
    @Expose
    var seniorityLevelId: Int? = null

    @SerializedName("seniority_level")
    @Expose
    var seniorityLevel: String? = null
}

/** A country. */
class Country {
    @SerializedName("country_id")
    @Expose
    var countryId: Int? = null

    @SerializedName("country")
    @Expose
    var country: String? = null
}

/** A state of a country. */
class State {
    @SerializedName("state_id")
    @Expose
    var stateId: Int? = null

    @SerializedName("state")
    @Expose
    var state: String? = null
}

/** A city of a state. */
class City {
    @SerializedName("city_id")
    @Expose
    var cityId: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null
}

/** A job function of an industry. */
class JobFunction {
    @SerializedName("job_function_id")
    @Expose
    var jobFunctionId: Int? = null

    @SerializedName("job_function")
    @Expose
    var jobFunction: String? = null
}
