// Stand-in for the material-dialogs library's DialogAction (which button was pressed).
package com.afollestad.materialdialogs;

/** A dialog button. */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
