/*
 * Carries the names of required fields absent from the input; one missing field gets singular
 * wording, several get the listed plural form.
 */
package app.serialization

import kotlinx.serialization.SerializationException

class MissingFieldsException(missingFields: ArrayList<String>, serialName: String) : SerializationException(
    if (missingFields.size == 1) {
        "Field '${missingFields[0]}' is required for type with serial name '$serialName', but it was missing"
    } else {
        "Fields $missingFields are required for type with serial name '$serialName', but they were missing"
    }
) {
    val missingFields: List<String> = missingFields
}
