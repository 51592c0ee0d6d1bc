/*
 * Empty ComposeAttr subclass that adds no attributes or behavior of its own.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.ComposeAttr

class DefaultComposeAttr : ComposeAttr()
