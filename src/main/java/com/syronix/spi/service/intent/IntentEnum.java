package com.syronix.spi.service.intent;

/**
 * The screens that IntentService builds intents for.
 */
public enum IntentEnum {
    INIT_ACTIVITY,
    INDEX_ACTIVITY,
    WEBURL,
    ZYB_INTENT
}
