/*
 * Empty root marker type extended by ExtendedCallback and TypedCallback.
 */
package app.listener

interface BaseCallback
