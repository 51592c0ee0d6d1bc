// Stand-in for Kuikly's com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode (Kuikly UI
// host): pages run on one thread here, so no mode adds locking.
package com.tencent.kuikly.core.reactive

enum class ObservableThreadSafetyMode {
    NONE
}
