/*
 * Declares two Retrofit POST calls that each send a request bean as the body with a fixed
 * CountryCode header and return an ObservableCall of a CommonEntry, which MainActivity observes
 * for the order query and the mock payment.
 */
package com.melvevex.testpay.api

import com.jalrevo.lib.net.ObservableCall
import com.jalrevo.lib.net.entry.CommonEntry
import com.melvevex.testpay.bean.OrderBean
import com.melvevex.testpay.bean.OrderReqBean
import com.melvevex.testpay.bean.PaymentBean
import com.melvevex.testpay.bean.PaymentReqBean
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface Api {

    /**
     * Order no query
     */
    @Headers("CountryCode: NG")
    @POST("/api/v2/payment/merchant/mockQueryOrder")
    fun mockQueryOrder(@Body body: OrderReqBean?): ObservableCall<CommonEntry<OrderBean?>?>

    /**
     * Mock to pay
     */
    @Headers("CountryCode: NG")
    @POST("/api/v2/payment/merchant/mockPayment")
    fun mockPayment(@Body body: PaymentReqBean?): ObservableCall<CommonEntry<PaymentBean?>?>




}
