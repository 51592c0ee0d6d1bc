package com.dradenor.base.ui.mvi

/** The whole state of a screen, replaced as one value. */
interface IUiState
