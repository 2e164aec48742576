// Stand-in for the Play Billing store under the name the premium screen uses: its purchase updates.
package billing;

import com.android.billingclient.api.PurchasesUpdatedListener;

public interface PurchaseUpdateListener extends PurchasesUpdatedListener {
}
