/*
 * Inflates docx_list and keeps typed references to its list, its empty text and two progress bars.
 * Both inflate overloads go through bind, which casts the root to FrameLayout and lets the
 * constructor look each child up by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for layout docx_list. */
public final class DocxListBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull public final android.widget.TextView emptyView;
  @NonNull public final android.widget.ProgressBar loadingView;
  @NonNull public final android.widget.ProgressBar progressBar;

  private DocxListBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    recyclerView = rootView.findViewById(R.id.recyclerView);
    emptyView = rootView.findViewById(R.id.emptyView);
    loadingView = rootView.findViewById(R.id.loadingView);
    progressBar = rootView.findViewById(R.id.progressBar);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocxListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocxListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.docx_list, parent, false);
    // The view is inflated unattached and added by hand, so attachToParent true needs a non-null
    // parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DocxListBinding bind(@NonNull View rootView) {
    // Any root other than a FrameLayout fails here with ClassCastException.
    return new DocxListBinding((android.widget.FrameLayout) rootView);
  }
}
