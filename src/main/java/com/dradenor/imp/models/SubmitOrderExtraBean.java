package com.dradenor.imp.models;

import java.io.Serializable;

/**
 * What the sale page knows about an order when it submits it, handed on with the answers.
 */
public class SubmitOrderExtraBean implements Serializable {
}
