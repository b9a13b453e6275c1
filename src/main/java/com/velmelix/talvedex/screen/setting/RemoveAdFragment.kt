/*
 * Connects a billing client when the view is created, asks it for the one product named by the
 * remove_ads_product string, and keeps that product's details so the buy button can start the
 * store's purchase flow. Two paths lead to the owned state: the purchases listener, when a result
 * is OK and at least one purchase is PURCHASED, and the second callback handed to InAppBilling.
 * Both paths end in showOwned, which hides the buy button and shows the thank-you text. The
 * connection is ended in onDestroyView, so each new view builds and connects its own client.
 */
package com.velmelix.talvedex.screen.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.billing.InAppBilling
import app.billing.model.ProductItem
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.velmelix.talvedex.R
import kotlinx.coroutines.launch

/** Buys the removal of ads from the store; shows the price, or thanks once the product is owned. */
class RemoveAdFragment : Fragment() {
    /**
     * Kept only so onDestroyView can end the connection that this view opened; it is null before
     * the first view exists.
     */
    private var billingClient: BillingClient? = null
    /**
     * Stays null until the details arrive. While it is null, the buy button only shows a toast.
     */
    private var product: ProductDetails? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_remove_ad, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val client = BillingClient.newBuilder(requireContext())
            .setListener { result, purchases ->
                val owned = purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                // Both checks must hold. An OK result with no PURCHASED entry, or a purchased
                // entry under a failed result, leaves the buy button in place.
                if (result.responseCode == BillingClient.BillingResponseCode.OK && owned.isNotEmpty()) showOwned()
            }
            .enablePendingPurchases().build()
        billingClient = client
        // The first callback stores the first element of the list it receives, which is null for
        // an empty list. It shows that product's price only when the product has a one-time offer.
        // The second callback switches the view to the owned state.
        val billing = InAppBilling(client, { details ->
            product = details.firstOrNull()
            product?.oneTimePurchaseOfferDetails?.let { view.findViewById<TextView>(R.id.price_piap).text = it.formattedPrice }
        }, { showOwned() })
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The product is fetched only after a successful setup. On any other response code
                // nothing is asked for, and product stays null.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
                // The launch runs in the view's lifecycle scope, so the query is cancelled
                // together with the view.
                viewLifecycleOwner.lifecycleScope.launch {
                    billing.getInformation(listOf(ProductItem(getString(R.string.remove_ads_product))))
                }
            }

            // A dropped connection is not retried, and product keeps whatever value it already
            // had.
            override fun onBillingServiceDisconnected() {}
        })
        view.findViewById<View>(R.id.btn_buy).setOnClickListener {
            // The property is copied into a local so that the null check and the launch use the
            // same value.
            val details = product
            if (details == null) {
                Toast.makeText(requireContext(), R.string.remove_ads_unavailable, Toast.LENGTH_SHORT).show()
            } else {
                // The flow is started for this single product. Its outcome comes back through the
                // purchases listener set on the builder above.
                client.launchBillingFlow(requireActivity(), BillingFlowParams.newBuilder().setProductDetailsParamsList(
                    listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())).build())
            }
        }
        view.findViewById<View>(R.id.to_policy).setOnClickListener {
            findNavController().navigate(R.id.action_removeADfr_to_pivacyFragment)
        }
    }

    /**
     * Returns early when the view is gone, because billing callbacks can arrive after
     * onDestroyView.
     */
    private fun showOwned() {
        val view = view ?: return
        view.findViewById<View>(R.id.btn_buy).visibility = View.GONE
        view.findViewById<View>(R.id.purchase_thank_you).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // Closes the connection that onViewCreated opened; a later view creates a fresh client.
        billingClient?.endConnection()
        super.onDestroyView()
    }
}
