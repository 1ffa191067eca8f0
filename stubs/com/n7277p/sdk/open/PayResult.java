// Stand-in for the N7277 channel SDK (stubs/): the answer to N7277Game.orderAndPay. No billing
// service is here, so no order is ever paid.
package com.n7277p.sdk.open;

public class PayResult {
}
