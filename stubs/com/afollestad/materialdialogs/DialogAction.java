// Stand-in for Material Dialogs (com.afollestad.material-dialogs:core); the served 0.9.6.0 is
// built on the old support library.
package com.afollestad.materialdialogs;

public enum DialogAction { POSITIVE, NEUTRAL, NEGATIVE }
