package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.toInt
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.CheckBox
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeHelper

class OfflineDownloadingView {
    inner class DivBodyBuilder constructor() :
        Function1<DivView, Unit>
    {
        override fun invoke(_context: DivView) {
            val divView = _context
            divView.attr {
                flexDirectionRow()
            }
            // The checkbox exists only while both the all-select flag and edit mode hold. If
            // either turns false, it is removed from the row.
            divView.vif({
                isAllSelectOf() &&
                        isEditModeOf()
            }) {
                CheckBox {
                    attr {
                        marginLeft(16f)
                        marginTop(12f)
                        size(18f, 18f)
                        checked(isAllSelectOf())
                        defaultImageSrc(getUnselectedIcon())
                        checkedImageSrc(getSelectedIcon())
                    }
                    event {
                        checkedDidChanged {
                            BridgeHelper.LogUtil.log("tag5 checkedDidChanged:${it.toInt()}")
                            // Only a value of 1 counts as checked. The item is updated first, so
                            // the all-select flag copies the item's new state.
                            attrOf().itemData().setChecked(it.toInt() == 1)
                            setAllSelectOf(attrOf().itemData().getChecked())
                            // This runs after both states are stored, so the listener sees the
                            // updated values. Nothing happens if no handler is set.
                            eventOf().handler?.invoke()
                        }
                    }
                }
            }
            divView.View {
                attr {
                    flex(1f)
                }
                View {
                    attr {
                        height(60f)
                        marginBottom(8f)
                    }
                    View {
                        View {
                            // Absolute positioning lets this layer overlay its sibling without
                            // affecting layout. It is inset 8 from the top.
                            attr {
                                positionAbsolute()
                                paddingLeft(16f)
                                paddingRight(70f)
                                left(0f)
                                right(0f)
                                top(8f)
                                bottom(0f)
                            }
                            View {}
                        }
                        View {
                            attr {
                                borderRadius(12f)
                                backgroundColor(attrOf().getBackgroundColor())
                            }
                            View {
                                View {}
                            }
                        }
                    }
                }
            }
            divView.event {
                // Tapping anywhere in the row calls the same handler as the checkbox.
                click {
                    eventOf().handler?.invoke()
                }
            }
        }
    }
}
