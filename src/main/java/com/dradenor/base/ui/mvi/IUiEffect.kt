package com.dradenor.base.ui.mvi

/** A one-time thing the view model tells the screen (a toast, a page to open). */
interface IUiEffect
