package com.lxj.xpopup.enums;

/** Stand-in for XPopup's animation choices (the library is not served here). */
public enum PopupAnimation {
    ScaleAlphaFromCenter, NoAnimation
}
