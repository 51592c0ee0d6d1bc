// Stand-in for Kuikly's com.tencent.kuikly.core.base.IPagerId (Kuikly UI host): an object that
// belongs to one page.
package com.tencent.kuikly.core.base

interface IPagerId {
    val pagerId: String
}
