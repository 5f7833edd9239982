package com.evravan.jewelflowpro.feature_fsv.model

import app.product.Product

/** Rows of a product's material list: group headings and the materials under them. */
sealed class ProductMaterialInfo {
    /** A group title, such as the material type the rows below belong to. */
    data class Heading(val text: String) : ProductMaterialInfo()

    /**
     * One material of the product ([content]) with the detail fields the server marks for it;
     * a field is shown when its caption is "1".
     */
    data class ProductMaterial(val content: Product.Variant, val items: List<Field>) : ProductMaterialInfo()

    /** A detail field of a material row: its type code, its "1"/"0" visibility and its label. */
    data class Field(val type: String, val caption: String, val custom_label: String)
}
