/*
 * Empty marker type; implementing it also makes a type an ExtendedCallback and a BaseCallback.
 */
package app.listener

interface ChainedCallback : ExtendedCallback
