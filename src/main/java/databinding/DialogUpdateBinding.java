/*
 * Maps the update dialog to fields: a banner image, title and description texts, and two Button
 * controls. Unlike the other bindings in this package, its layout and ids come from the imported
 * com.example.resources R class, so dialog_update and its ids must be defined there. inflate
 * builds the tree and calls bind, and bind casts the root in its own call before the constructor
 * resolves each field once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.resources.R;

/** Binding for the update dialog: banner, title, description, update and later buttons. */
public final class DialogUpdateBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView ivBanner;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvDescription;
  @NonNull public final Button btnUpdate;
  @NonNull public final Button btnLater;

  /**
   * The constructor already receives a LinearLayout, so the five lookups cannot fail on the root
   * type; an absent id still leaves a field null.
   */
  private DialogUpdateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    ivBanner = rootView.findViewById(R.id.iv_banner);
    tvTitle = rootView.findViewById(R.id.tv_title);
    tvDescription = rootView.findViewById(R.id.tv_description);
    btnUpdate = rootView.findViewById(R.id.btn_update);
    btnLater = rootView.findViewById(R.id.btn_later);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent without attaching it;
    // attachToParent true also needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // The cast happens here rather than in the constructor, so a root that is not a LinearLayout
    // throws before any lookup.
    return new DialogUpdateBinding((LinearLayout) rootView);
  }
}
