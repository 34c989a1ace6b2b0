/*
 * Typed put/get pairs carry billing values in an Android Bundle under a caller-supplied key.
 * Objects go in through putSerializable and come back through getSerializable with a safe cast.
 * Result codes go in as plain ints, and bundleToString renders a whole Bundle as text. A reader
 * must use the same key and the getter matching the putter's type.
 */
package com.galratix.games.android.vending.billing.bundle

import android.os.Bundle
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.logging.ResultCode
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.state.StateMachine

fun Bundle.putReceipt(key: String, receipt: Receipt?) {
    this.putSerializable(key, receipt)
}

/**
 * The safe cast gives null both when the key is absent and when it holds another type, so a wrong
 * key returns null here instead of throwing.
 */
fun Bundle.getReceipt(key: String): Receipt? {
    return this.getSerializable(key) as? Receipt
}

fun Bundle.putReceiptList(key: String, receiptList: ReceiptList?) {
    this.putSerializable(key, receiptList)
}

fun Bundle.getReceiptList(key: String): ReceiptList? {
    return this.getSerializable(key) as? ReceiptList
}


fun Bundle.putAuthInfo(key: String, authInfo: AuthInfo?) {
    this.putSerializable(key, authInfo)
}

fun Bundle.getAuthInfo(key: String): AuthInfo? {
    return this.getSerializable(key) as? AuthInfo
}

fun Bundle.putOrderPayload(key: String, orderPayload: OrderPayload?) {
    this.putSerializable(key, orderPayload)
}

fun Bundle.getOrderPayload(key: String): OrderPayload? {
    return this.getSerializable(key) as? OrderPayload
}

fun Bundle.putOrder(key: String, order: Order?) {
    this.putSerializable(key, order)
}

fun Bundle.getOrder(key: String): Order? {
    return this.getSerializable(key) as? Order
}

fun Bundle.putPointBalance(key: String, pointBalance: PointBalance?) {
    this.putSerializable(key, pointBalance)
}

fun Bundle.getPointBalance(key: String): PointBalance? {
    return this.getSerializable(key) as? PointBalance
}

fun Bundle.putStateMachine(key: String, stateMachine: StateMachine?) {
    this.putSerializable(key, stateMachine)
}

fun Bundle.getStateMachine(key: String): StateMachine? {
    return this.getSerializable(key) as? StateMachine
}

/**
 * Only the int code is stored, not the enum, so a reader must call getInt with the same key and
 * map the number back itself.
 */
fun Bundle.putResponseCode(key: String, code: ResultCode) {
    this.putInt(key, code.code)
}

fun Bundle.putError(key: String, e: Throwable?) {
    this.putSerializable(key, e)
}

/**
 * The output is JSON-like but not strict: every value is quoted through its toString, and every
 * entry, including the last, ends with a comma and newline, so one key a holding 1 gives {\t"a" :
 * "1",\n}.
 */
fun Bundle.bundleToString(): String {
    return buildString {
        append("{")
        keySet().forEach {
            append("\t\"$it\" : \"${get(it)}\",\n")
        }
        append("}")
    }
}
