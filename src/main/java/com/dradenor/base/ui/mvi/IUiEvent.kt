package com.dradenor.base.ui.mvi

/** Something the screen asks its view model to do. */
interface IUiEvent
