package com.calnelor.store.utils.common

import com.calnelor.store.R
import com.calnelor.store.utils.common.ValidationForAddProduct.Field

object Validator {

    /**
     * One entry per required field of the product's first step: an error with the field's message
     * when it is empty (or its selection is still the placeholder 0), a success otherwise. A
     * product that already exists keeps its stored cover, so the cover is required for new ones only.
     * The preparation time is required of food stores alone, which the screen checks.
     */
    fun validateAddNewProducts(
        productId: String, encodedImageCover: String, skuId: String, productName: String,
        description: String, prepTime: String, sequence: String, categoryId: Int,
        subCategoryId: Int, typeId: Int, manageId: Int, statusId: Int
    ): List<ValidationForAddProduct> = listOf(
        check(Field.COVER_IMAGE, productId.isNotEmpty() && productId != "0" || encodedImageCover.isNotEmpty(), R.string.please_add_cover_image),
        check(Field.SKU, skuId.isNotBlank(), R.string.please_enter_sku_id),
        check(Field.NAME, productName.isNotBlank(), R.string.please_enter_product_name),
        check(Field.DESCRIPTION, description.isNotBlank(), R.string.please_enter_description),
        check(Field.SEQUENCE, sequence.isNotBlank(), R.string.please_enter_sequence),
        check(Field.CATEGORY, categoryId > 0, R.string.please_select_category),
        check(Field.MANAGE_INVENTORY, manageId > 0, R.string.please_select_manage_inventory),
        check(Field.STATUS, statusId > 0, R.string.please_select_status)
    )

    private fun check(field: Field, valid: Boolean, message: Int) =
        ValidationForAddProduct(field, if (valid) Resource.success() else Resource.error(message))
}
