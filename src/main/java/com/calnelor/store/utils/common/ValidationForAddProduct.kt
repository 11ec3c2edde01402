package com.calnelor.store.utils.common

data class ValidationForAddProduct(val field: Field, val resource: Resource<Int>) {

    enum class Field {
        COVER_IMAGE,
        SKU,
        NAME,
        DESCRIPTION,
        PREP_TIME,
        SEQUENCE,
        CATEGORY,
        MANAGE_INVENTORY,
        STATUS
    }
}
