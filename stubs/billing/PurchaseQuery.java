// Stand-in for the Play Billing store under the name the premium screen uses: a query of the
// purchases the user owns.
package billing;

public class PurchaseQuery {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public PurchaseQuery build() {
            return new PurchaseQuery();
        }
    }
}
