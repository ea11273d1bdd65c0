package com.lxj.xpopup.enums;

/** Stand-in for XPopup's attach positions (the library is not served here). */
public enum PopupPosition {
    Bottom
}
