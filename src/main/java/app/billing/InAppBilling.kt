/*
 * Fetches in-app product details and owned in-app purchases through a nullable BillingClient and
 * reports them through two callbacks given at construction. getInformation runs on the main
 * dispatcher: it waits for the details query and passes its list to informationProduct, then
 * starts the purchase query, whose completed purchases reach subscribeIap via onPurchasesResult.
 * If billingClient is null, neither callback runs.
 */
package app.billing

import app.billing.model.ProductItem
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InAppBilling(
    private val billingClient: BillingClient?,
    private val informationProduct: (List<ProductDetails>) -> Unit,
    private val subscribeIap: (List<Purchase>) -> Unit
) {

    private fun onPurchasesResult(billingResult: BillingResult, purchases: List<Purchase>) {
        // Only purchases in the PURCHASED state pass, so pending ones are dropped.
        val completedPurchases = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // If the response code is not OK, or all purchases were pending, subscribeIap is not
        // called.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !completedPurchases.isEmpty()) {
            subscribeIap.invoke(completedPurchases)
        }
    }

    fun queryInAppPurchases() {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        // The listener runs later, so this method returns before subscribeIap is invoked.
        billingClient?.queryPurchasesAsync(queryPurchasesParams) { result, purchases ->
            onPurchasesResult(result, purchases)
        }
    }

    suspend fun getInformation(listProductItem: List<ProductItem>) {
        return withContext(Dispatchers.Main) {
            // The details query suspends until it finishes, so the purchase query starts only
            // afterwards.
            getPriceSubscribeIap(listProductItem)
            queryInAppPurchases()
        }
    }

    /** Queries the details of the in-app products and passes them to [informationProduct]. */
    private suspend fun getPriceSubscribeIap(
        listProductItem: List<ProductItem>
    ) {
        val listProductQuery: MutableList<QueryProductDetailsParams.Product> = ArrayList()
        // Each ProductItem becomes one INAPP entry, and duplicate ids are kept.
        for (item in listProductItem) {
            listProductQuery.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(item.productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )
        }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(listProductQuery)
        val result = billingClient?.queryProductDetails(params.build())
        result?.let {
            // A null details list skips the callback, but an empty list still invokes it.
            it.productDetailsList?.let { details -> informationProduct.invoke(details) }
        }
    }
}
