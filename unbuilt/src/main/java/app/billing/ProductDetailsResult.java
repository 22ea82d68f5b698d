/*
 * Holds a BillingResult and an optional list of product details in final fields, and compares,
 * hashes and prints by both of them.
 */
package app.billing;

import androidx.annotation.RecentlyNonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProductDetailsResult {
    @NotNull
    public final BillingResult billingResult;
    /**
     * The constructor keeps the caller's list object itself, so later changes to that list show
     * through this result and its hash.
     */
    @Nullable
    public final List productDetailsList;
    
    /**
     * Result of a product details query.
     */
    public ProductDetailsResult(@RecentlyNonNull BillingResult billingResult, @Nullable List<ProductDetails> productDetailsList) {
        this.billingResult = billingResult;
        this.productDetailsList = productDetailsList;
    }
    
    @Override
  public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // null and other classes are rejected first; after that, both the results and the lists
        // must pass n9.r.a.
        if (!(other instanceof ProductDetailsResult)) {
            return false;
        }
        ProductDetailsResult productDetailsResult = (ProductDetailsResult) other;
        if (!n9.r.a(billingResult, productDetailsResult.billingResult)) {
            return false;
        }
        if (!n9.r.a(productDetailsList, productDetailsResult.productDetailsList)) {
            return false;
        }
        return true;
    }
    
    @Override
  public final int hashCode() {
        // 31 times the result's hash plus the list's hash, where a null list adds 0; for example,
        // hashes of 3 and 10 give 103.
        int i = billingResult.hashCode() * 31;
        List list = productDetailsList;
        return i + (list == null ? 0 : list.hashCode());
    }
    
    @NotNull
    @Override
  public final String toString() {
        final BillingResult result = billingResult;
        List list = productDetailsList;
        // A null list prints as null; any other list prints through its own toString.
        return "ProductDetailsResult(billingResult=" + result + ", productDetailsList=" + list + ")";
    }
}
