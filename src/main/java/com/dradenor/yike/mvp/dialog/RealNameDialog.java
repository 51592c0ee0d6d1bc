package com.dradenor.yike.mvp.dialog;

// TODO-DR skeleton
public class RealNameDialog {
}
