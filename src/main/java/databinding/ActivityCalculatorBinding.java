/*
 * Holds typed references to the calculator screen's views, so callers read fields instead of
 * repeating id lookups. The two inflate overloads share one path: inflate the layout, attach it if
 * asked, then call bind, which runs the private constructor. That constructor finds each field
 * once by id under the root. The fields are final and set only there, so a binding stays tied to
 * the single view tree it was built from, and getRoot hands that tree to whatever displays it.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Typed handles to the views of the activity_calculator layout. */
public final class ActivityCalculatorBinding implements ViewBinding {
  /**
   * Layout root. The constructor casts it, so a layout whose top view is not a LinearLayout fails
   * with ClassCastException at bind time.
   */
  @NonNull private final LinearLayout rootView;
  /**
   * The only editable field. Every button below is typed as a TextView, not a Button.
   */
  @NonNull public final EditText tvInput;
  @NonNull public final TextView tvResult;
  @NonNull public final TextView instr;
  @NonNull public final TextView btnDivide;
  @NonNull public final TextView btnPlus;
  @NonNull public final TextView btnMinus;
  @NonNull public final TextView btnMultiply;
  @NonNull public final TextView btnDot;
  @NonNull public final TextView btnEqual;
  @NonNull public final TextView btnBackspace;
  @NonNull public final TextView btnMoreApps;
  @NonNull public final TextView btnClear;
  @NonNull public final TextView btnZero;
  @NonNull public final TextView btnOne;
  @NonNull public final TextView btnTwo;
  @NonNull public final TextView btnThree;
  @NonNull public final TextView btnFour;
  @NonNull public final TextView btnFive;
  @NonNull public final TextView btnSix;
  @NonNull public final TextView btnSeven;
  @NonNull public final TextView btnEight;
  @NonNull public final TextView btnNine;

  private ActivityCalculatorBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    // Each lookup runs findViewById on the root, which searches the root and all its descendants
    // for that id.
    this.tvInput = rootView.findViewById(R.id.tv_input);
    this.tvResult = rootView.findViewById(R.id.tv_result);
    this.instr = rootView.findViewById(R.id.instr);
    this.btnDivide = rootView.findViewById(R.id.btn_divide);
    this.btnPlus = rootView.findViewById(R.id.btn_plus);
    this.btnMinus = rootView.findViewById(R.id.btn_minus);
    this.btnMultiply = rootView.findViewById(R.id.btn_multiply);
    this.btnDot = rootView.findViewById(R.id.btn_dot);
    this.btnEqual = rootView.findViewById(R.id.btn_equal);
    this.btnBackspace = rootView.findViewById(R.id.btn_backspace);
    this.btnMoreApps = rootView.findViewById(R.id.btn_more_apps);
    this.btnClear = rootView.findViewById(R.id.btn_clear);
    this.btnZero = rootView.findViewById(R.id.btn_zero);
    this.btnOne = rootView.findViewById(R.id.btn_one);
    this.btnTwo = rootView.findViewById(R.id.btn_two);
    this.btnThree = rootView.findViewById(R.id.btn_three);
    this.btnFour = rootView.findViewById(R.id.btn_four);
    this.btnFive = rootView.findViewById(R.id.btn_five);
    this.btnSix = rootView.findViewById(R.id.btn_six);
    this.btnSeven = rootView.findViewById(R.id.btn_seven);
    this.btnEight = rootView.findViewById(R.id.btn_eight);
    this.btnNine = rootView.findViewById(R.id.btn_nine);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Inflates detached, with no parent. The caller then adds getRoot() to a window or container
   * itself.
   */
  @NonNull public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit
    // parent without adding the view. Attaching is done on the next line, and only on request.
    View root = inflater.inflate(R.layout.activity_calculator, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Wraps a view tree that has already been inflated. rootView must be the layout's LinearLayout
   * root, or the constructor's cast throws.
   */
  @NonNull public static ActivityCalculatorBinding bind(@NonNull View rootView) { return new ActivityCalculatorBinding(rootView); }
}
