/*
 * Binds the clean master home screen's views to fields named after their ids. Both inflate
 * overloads inflate the layout, attach it only on request and pass it to bind. bind casts the root
 * to FrameLayout, and the constructor then looks up each field under that root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.cleanmaster.R;

/** Binding for the clean master home (its ids are the code's own names). */
public final class CleanMasterMainBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  /**
   * The fields keep their ids' names. Three are TextViews and the rest plain Views, so only the
   * TextViews offer text methods without a cast.
   */
  @NonNull public final View c;
  @NonNull public final View D;
  @NonNull public final TextView E;
  @NonNull public final TextView O;
  @NonNull public final TextView m;
  @NonNull public final View d;
  @NonNull public final View h;
  @NonNull public final View k;
  @NonNull public final View A;
  @NonNull public final View t;

  private CleanMasterMainBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    c = rootView.findViewById(R.id.c);
    D = rootView.findViewById(R.id.D);
    E = rootView.findViewById(R.id.E);
    O = rootView.findViewById(R.id.O);
    m = rootView.findViewById(R.id.m);
    d = rootView.findViewById(R.id.d);
    h = rootView.findViewById(R.id.h);
    k = rootView.findViewById(R.id.k);
    A = rootView.findViewById(R.id.A);
    t = rootView.findViewById(R.id.t);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CleanMasterMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CleanMasterMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.clean_master_main, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static CleanMasterMainBinding bind(@NonNull View rootView) {
    return new CleanMasterMainBinding((FrameLayout) rootView);
  }
}
