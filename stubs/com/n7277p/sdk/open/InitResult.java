// Stand-in for the N7277 channel SDK (stubs/): the answer to N7277Game.init.
package com.n7277p.sdk.open;

public class InitResult {
}
