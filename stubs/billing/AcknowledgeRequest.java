// Stand-in for the Play Billing store under the name the premium screen uses: only what it calls.
package billing;

public class AcknowledgeRequest {
    public final String purchaseToken;

    AcknowledgeRequest(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgeRequest build() {
            return new AcknowledgeRequest(purchaseToken);
        }
    }
}
