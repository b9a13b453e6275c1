package app.billing.model

/** An in-app product that the remove-ads screen asks the store about. */
data class ProductItem(val productId: String)
