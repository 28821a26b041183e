/* Stand-in for Play billing's QueryPurchasesParams (billing stand-in, see BillingClient): it has no purchases of any type. */
package billing;

public class QueryPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
