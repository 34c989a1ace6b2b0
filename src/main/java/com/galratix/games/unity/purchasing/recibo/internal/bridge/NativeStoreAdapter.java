/*
 * String entry points for the store. Each one parses its JSON argument into ProductDefinition
 * values and then calls the typed overload of the same name, which subclasses implement. Parsing
 * errors are rethrown unchecked and stop the call before any typed overload runs.
 */
package com.galratix.games.unity.purchasing.recibo.internal.bridge;

import com.galratix.games.unity.purchasing.recibo.INativeStore;
import com.galratix.games.unity.purchasing.recibo.IStore;
import com.galratix.games.unity.purchasing.recibo.internal.model.ProductDefinition;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for implementing a {@link INativeStore}, and contains several life
 * cycle hooks which are called from <code>INativeStore</code> methods.
 */
public abstract class NativeStoreAdapter implements INativeStore, IStore {
	/**
	 * @see #FinishTransaction(ProductDefinition, String)
	 */
	public void FinishTransaction(String productJSON, String transactionId) {
		// ProductDefinition.fromJson turns a single product object into the definition the typed
		// overload needs.
		FinishTransaction(ProductDefinition.fromJson(productJSON), transactionId);
	}

	/**
	 * @see #Purchase(ProductDefinition, String)
	 */
	public void Purchase(String productJSON, String developerPayload) {
		Purchase(ProductDefinition.fromJson(productJSON), developerPayload);
	}

	/**
	 * @see #RetrieveProducts(List)
	 */
	public void RetrieveProducts(String productJSON) {
		// The input must be an object that wraps the list, for example {"products":[…]}, not a
		// bare array.
		RetrieveProducts(parseJsonToProductDefinitionArray(productJSON));
	}

	/**
	 * parses array of {@link ProductDefinition} from JSON.
	 */
	private static List<ProductDefinition> parseJsonToProductDefinitionArray(String productJSON) {
		// getJSONArray throws JSONException both when "products" is missing and when it is not an
		// array. Both cases end in the RuntimeException below.
		try {
			JSONArray products = (new JSONObject(productJSON)).getJSONArray("products");

			return ProductDefinition.fromJsonArray(products);
		} catch (JSONException e) {
			// The exception is wrapped so that these INativeStore methods need no checked throws
			// clause. The caller receives a RuntimeException whose cause is the JSONException.
			throw new RuntimeException(e);
		}
	}
}
