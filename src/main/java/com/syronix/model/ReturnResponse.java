package com.syronix.model;

import logging.Logger;

/** The answers that native code returns to a web page; their log goes under one tag. */
public class ReturnResponse {
    private static final Logger LOGGER = new Logger("ReturnResponse", true);

    private ReturnResponse() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
