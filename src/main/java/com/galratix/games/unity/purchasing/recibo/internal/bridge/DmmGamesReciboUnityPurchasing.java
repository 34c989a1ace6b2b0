/*
 * Turns store events into the string calls of IDmmGamesReciboUnityCallback. Failures and product
 * lists are encoded as JSON with SaneJSONObject, setup failures become the enum name, and purchase
 * successes are passed through unchanged. Product output has the form {"userId":…,
 * "products":[{"metadata":{…}, "receipt", "storeSpecificId", "transactionId"}]}. "userId" appears
 * only when a purchase id is given.
 */
package com.galratix.games.unity.purchasing.recibo.internal.bridge;

import com.galratix.games.unity.purchasing.recibo.internal.error.InitializationFailureReason;
import com.galratix.games.unity.purchasing.recibo.internal.error.PurchaseFailureDescription;
import com.galratix.games.unity.purchasing.recibo.internal.model.ProductDescription;
import com.galratix.games.unity.purchasing.recibo.internal.model.ProductMetadata;
import com.galratix.games.unity.purchasing.recibo.json.SaneJSONObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DmmGamesReciboUnityPurchasing implements IDmmGamesReciboStoreCallback
{
	/**
	 * Receiver of every string the store callbacks produce; it is fixed at construction.
	 */
	private IDmmGamesReciboUnityCallback mBridge;

	public DmmGamesReciboUnityPurchasing(IDmmGamesReciboUnityCallback bridge) {
		this.mBridge = bridge;
	}
	
	public void OnSetupFailed(InitializationFailureReason reason) {
		// Sends the enum constant name, for example "PurchasingUnavailable", not a JSON object.
		mBridge.OnSetupFailed(reason.toString());
	}

	public void OnProductsRetrieved(List<ProductDescription> products, String unityPurchaseId) {
		mBridge.OnProductsRetrieved(serializeProducts(products, unityPurchaseId));
	}

	public void OnPurchaseSucceeded(String productId, String receipt, String transactionId) {
		mBridge.OnPurchaseSucceeded(productId, receipt, transactionId);
	}

	public void OnPurchaseFailed(PurchaseFailureDescription description) {
		mBridge.OnPurchaseFailed(serializePurchaseFailure(description));
	}

	private static String serializePurchaseFailure(PurchaseFailureDescription description) {
		SaneJSONObject json = new SaneJSONObject();
		json.put("message", description.message);
		json.put("productId", description.productId);
		// The reason is written as its enum name, for example "UserCancelled". Unlike the other
		// fields, it goes through toString first.
		json.put("reason", description.reason.toString());
		json.put("storeSpecificErrorCode", description.storeSpecificErrorCode);
		return json.toString();
	}

	private static String serializeProducts(List<ProductDescription> products, String unityPurchaseId) {
		SaneJSONObject json = new SaneJSONObject();
		// The key is left out completely when there is no id, rather than written with a null
		// value.
		if (unityPurchaseId != null) {
			json.put("userId", unityPurchaseId);
		}
		// The overload with one argument builds the array. An empty list gives "products":[].
		json.put("products", serializeProducts(products));
		return json.toString();
	}

	private static JSONArray serializeProducts(List<ProductDescription> products) {
		JSONArray descriptions = new JSONArray();
		for (ProductDescription product : products) {
			descriptions.put(SerializeProduct(product));
		}
		return descriptions;
	}

	private static JSONObject SerializeProduct(ProductDescription product) {
		SaneJSONObject json = new SaneJSONObject();
		// Metadata is nested as its own object, not flattened into the product entry.
		json.put("metadata", SerializeMetadata(product.metadata));
		json.put("receipt", product.receipt);
		json.put("storeSpecificId", product.storeSpecificId);
		json.put("transactionId", product.transactionId);
		return json;
	}
	
	private static JSONObject SerializeMetadata(ProductMetadata metadata) {
		SaneJSONObject json = new SaneJSONObject();
		json.put("isoCurrencyCode", metadata.isoCurrencyCode);
		json.put("localizedDescription", metadata.localizedDescription);
		json.put("localizedPriceString", metadata.localizedPriceString);
		// A missing price is written as 0.0, so the "localizedPrice" key is always present as a
		// number.
		json.put("localizedPrice", (metadata.localizedPrice == null ? Double.valueOf(0.0D) : metadata.localizedPrice));
		json.put("localizedTitle", metadata.localizedTitle);
		return json;
	}
}
