// Stand-in for the material-dialogs library's DialogAction (which button was pressed).
package b.a.a;

/** A dialog button. */
public enum b_2 {
    POSITIVE,
    NEGATIVE
}
