/*
 * Binds the views of one layout into a ViewBinding, for a view built around a circular and a
 * linear progress indicator with five text views. inflate inflates the layout, optionally adds it
 * to a parent, and passes the root to bind. bind looks up twelve required children by id in a
 * fixed order and throws on the first missing one, naming its resource. The constructor stores
 * those views and also resolves a second group by id directly from the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.simplemobiletools.commons.R;

/**
 * When built through bind, rootView and rootLayout are the same ConstraintLayout. All fields are
 * final, so a binding never switches to another tree.
 */
public final class ProgressInfoBinding implements ViewBinding {

    /**
     * A ConstraintLayout Barrier is a View subclass, so it is looked up and type-checked like any
     * other child. A layout that lacks it fails at the fourth lookup.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final CircularProgressIndicator circularProgress;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView fourthText;

    /**
     * Found under its own id in bind, while progressBar further down is found separately by
     * findViewById. Whether both fields refer to one bar depends on the layout.
     */
    @NonNull
    public final LinearProgressIndicator linearProgress;

    @NonNull
    public final LinearLayout container;

    /**
     * Set by bind to the root cast to ConstraintLayout, not to a child found by id.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView titleText;

    // Views that the storage card adapter sets, found by their own ids in the same layout.
    @NonNull public final android.view.View main;
    @NonNull public final android.view.View bg;
    @NonNull public final android.widget.TextView tvTitle;
    @NonNull public final android.widget.TextView tvFree;
    @NonNull public final android.widget.TextView tvStorageLabel;
    @NonNull public final android.widget.TextView tvPercent;
    @NonNull public final android.widget.TextView tvPercentLabel;
    @NonNull public final com.google.android.material.progressindicator.CircularProgressIndicator progressRing;
    /**
     * The generic findViewById result is cast to LinearProgressIndicator on assignment, so a view
     * of another class under this id makes the constructor throw ClassCastException.
     */
    @NonNull public final com.google.android.material.progressindicator.LinearProgressIndicator progressBar;
    @NonNull public final android.view.View btnClean;

    /**
     * Resolves the second group of fields with findViewById on rootView, which also matches
     * rootView itself and its descendants. It then stores the twelve views bind found and the root
     * reference.
     */
    public ProgressInfoBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull View divider,
        @NonNull LinearLayout container,
        @NonNull TextView titleText,
        @NonNull Barrier barrier,
        @NonNull ConstraintLayout rootLayout,
        @NonNull FrameLayout frameLayout,
        @NonNull CircularProgressIndicator circularProgress,
        @NonNull LinearProgressIndicator linearProgress,
        @NonNull TextView firstText,
        @NonNull TextView secondText,
        @NonNull TextView thirdText,
        @NonNull TextView fourthText,
        @NonNull TextView fifthText
    ) {
        this.rootView = rootView;
        this.main = rootView.findViewById(R.id.main);
        this.bg = rootView.findViewById(R.id.bg);
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.tvFree = rootView.findViewById(R.id.tv_free);
        this.tvStorageLabel = rootView.findViewById(R.id.tv_storage_label);
        this.tvPercent = rootView.findViewById(R.id.tv_percent);
        this.tvPercentLabel = rootView.findViewById(R.id.tv_percent_label);
        this.progressRing = rootView.findViewById(R.id.progress_ring);
        this.progressBar = rootView.findViewById(R.id.progress_bar);
        this.btnClean = rootView.findViewById(R.id.btn_clean);
        this.divider = divider;
        this.container = container;
        this.titleText = titleText;
        this.barrier = barrier;
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.circularProgress = circularProgress;
        this.linearProgress = linearProgress;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup is nested inside the previous success. id always holds the last attempted id, so
     * the throw below reports the first required view the tree lacks.
     */
    @NonNull
    public static ProgressInfoBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup. That is what lets the error path name the failed
        // view without tracking a separate variable.
        int id;
        id = R.id.j;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = R.id.q;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = R.id.r;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = R.id.w0;
                    Barrier barrier = ViewBindings.findChildViewById(rootView, id);
                    if (barrier != null) {
                        // The root becomes rootLayout. A root that is not a ConstraintLayout
                        // throws ClassCastException here, after divider, container, titleText and
                        // barrier were all found.
                        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                        id = R.id.d1;
                        FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
                        if (frameLayout != null) {
                            id = R.id.f1;
                            CircularProgressIndicator circularProgress = ViewBindings.findChildViewById(rootView, id);
                            if (circularProgress != null) {
                                id = R.id.g1;
                                // The declared type drives the generic cast, so a view under this
                                // id that is not a LinearProgressIndicator raises
                                // ClassCastException instead of the missing-view exception.
                                LinearProgressIndicator linearProgress = ViewBindings.findChildViewById(rootView, id);
                                if (linearProgress != null) {
                                    id = R.id.k2;
                                    TextView firstText = ViewBindings.findChildViewById(rootView, id);
                                    if (firstText != null) {
                                        id = R.id.l2;
                                        TextView secondText = ViewBindings.findChildViewById(rootView, id);
                                        if (secondText != null) {
                                            id = R.id.m2;
                                            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
                                            if (thirdText != null) {
                                                id = R.id.n2;
                                                TextView fourthText = ViewBindings.findChildViewById(rootView, id);
                                                if (fourthText != null) {
                                                    id = R.id.p2;
                                                    TextView fifthText = ViewBindings.findChildViewById(rootView, id);
                                                    if (fifthText != null) {
                                                        // Reached only when all twelve lookups succeeded.
                                                        // The repeated cast of rootView cannot fail, because
                                                        // the same object already passed it for rootLayout.
                                                        return new ProgressInfoBinding(
                                                            (ConstraintLayout) rootView,
                                                            divider,
                                                            container,
                                                            titleText,
                                                            barrier,
                                                            rootLayout,
                                                            frameLayout,
                                                            circularProgress,
                                                            linearProgress,
                                                            firstText,
                                                            secondText,
                                                            thirdText,
                                                            fourthText,
                                                            fifthText
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the view that could not be found
        String missingId2 = rootView.getResources().getResourceName(id);
        // The message carries the full resource name of the first id that returned null. For
        // example, if titleText is absent, the name of R.id.r is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    @NonNull
    public static ProgressInfoBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates without attaching, so the root view itself is returned and later passed to
        // bind. A non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.F, parent, false);
        if (attachToParent) {
            // parent is dereferenced here, so attachToParent true requires a non-null parent. If
            // bind then throws, the root remains added to parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
