package ozdyutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the JSON purchase data that the store signed.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSku;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
