/*
 * Result of loading a screen: a loaded variant with its media items, or a text message.
 */
package app.fullscreen2

import app.product.Product

sealed class ScreenResult{
    class Loaded(
        val content: Product.Variant,
        val items: ArrayList<Product.Media>
    ): ScreenResult()



    class Message(val text: String) : ScreenResult(){

    }


}
