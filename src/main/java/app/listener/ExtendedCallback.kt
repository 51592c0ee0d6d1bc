/*
 * Empty marker type sitting between BaseCallback and ChainedCallback.
 */
package app.listener

interface ExtendedCallback : BaseCallback
