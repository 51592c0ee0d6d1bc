/*
 * Empty marker type that extends BaseCallback directly, alongside ExtendedCallback.
 */
package app.listener

interface TypedCallback : BaseCallback
