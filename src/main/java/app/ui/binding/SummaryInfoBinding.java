/*
 * Turns one inflated layout into a ViewBinding that exposes its views as typed final fields.
 * inflate inflates the layout resource, optionally adds it to a parent, and delegates to bind.
 * bind checks thirty-three required children by id in a fixed order and throws on the first absent
 * one, naming it, so no partly filled binding is ever returned. The constructor keeps those views
 * plus the root, and resolves a second group of views from the root by id on its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.simplemobiletools.commons.R;

/**
 * Nothing is reassigned after construction. When built through bind, rootView and innerLayout are
 * the same ConstraintLayout object, so changes made through either affect the one root.
 */
public final class SummaryInfoBinding implements ViewBinding {

    /**
     * bind fills this with the root itself cast to ConstraintLayout, never with a child view. It
     * is therefore identical to what getRoot returns.
     */
    @NonNull
    public final ConstraintLayout innerLayout;

    /**
     * This is the last of the thirty-three lookups in bind. A layout missing only this view still
     * makes bind throw after every earlier view was found.
     */
    @NonNull
    public final TextView captionFive;

    @NonNull
    public final TextView captionFour;

    @NonNull
    public final TextView captionOne;

    @NonNull
    public final TextView captionThree;

    @NonNull
    public final TextView captionTwo;

    /**
     * Found by a child lookup, so it is always a view below the root and never the same object as
     * innerLayout. Constraint changes must be made on the intended one of the two.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Resolved in bind under its own id. progressRing is resolved separately under another id by
     * findViewById, so the layout decides whether both fields name one indicator.
     */
    @NonNull
    public final CircularProgressIndicator circularProgress;

    /**
     * First lookup in bind. A tree without this child is rejected straight away, and the exception
     * names this id.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView iconFive;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * The view bind received, cast to ConstraintLayout. getRoot returns it, and the constructor
     * searches it for the second field group.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View separatorFive;

    @NonNull
    public final View separatorFour;

    @NonNull
    public final View separatorOne;

    @NonNull
    public final View separatorThree;

    @NonNull
    public final View separatorTwo;

    /**
     * A LinearLayout found in bind right after titleText. If absent, the lookups from detailsText
     * onward never run.
     */
    @NonNull
    public final LinearLayout detailsRow;

    @NonNull
    public final TextView detailsText;

    @NonNull
    public final LinearLayout rowFive;

    @NonNull
    public final LinearLayout rowFour;

    @NonNull
    public final LinearLayout rowOne;

    @NonNull
    public final LinearLayout rowThree;

    @NonNull
    public final LinearLayout rowTwo;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueOne;

    @NonNull
    public final TextView valueThree;

    @NonNull
    public final TextView valueTwo;

    /**
     * Checked second in bind, so a missing topContainer is only reported once divider has been
     * found.
     */
    @NonNull
    public final LinearLayout topContainer;

    // Views that the storage card adapter sets, found by their own ids in the same layout.
    @NonNull public final android.view.View main;
    /**
     * A plain View field, so any widget class under this id is stored without a type check.
     */
    @NonNull public final android.view.View bg;
    /**
     * Assigning the generic findViewById result to a TextView inserts a cast, so another class
     * under this id makes the constructor throw ClassCastException.
     */
    @NonNull public final android.widget.TextView tvTitle;
    @NonNull public final android.widget.TextView tvFree;
    @NonNull public final android.widget.TextView tvStorageLabel;
    @NonNull public final android.widget.TextView tvPercent;
    @NonNull public final android.widget.TextView tvPercentLabel;
    /**
     * Resolved independently of circularProgress. If both ids name one widget the fields share it;
     * otherwise updating one indicator leaves the other unchanged.
     */
    @NonNull public final com.google.android.material.progressindicator.CircularProgressIndicator progressRing;
    /**
     * Typed TextView, so a Button, being a TextView subclass, or any other TextView fits under
     * this id.
     */
    @NonNull public final android.widget.TextView btnBrowse;
    @NonNull public final android.view.View btnClean;
    /**
     * Held as plain View, so callers only get View methods on it unless they cast.
     */
    @NonNull public final android.view.View breakdownBar;
    @NonNull public final android.view.View breakdownLegend;

    /**
     * Looks up the second field group with findViewById on rootView before storing the views bind
     * supplied. That group is outside bind's checked chain, so its ids never appear in bind's
     * missing-view message. The other parameters are stored as given, so a direct caller must pass
     * views from the same tree.
     */
    public SummaryInfoBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull View divider,
        @NonNull LinearLayout topContainer,
        @NonNull ConstraintLayout contentLayout,
        @NonNull TextView titleText,
        @NonNull LinearLayout detailsRow,
        @NonNull TextView detailsText,
        @NonNull ImageView iconOne,
        @NonNull ImageView iconTwo,
        @NonNull ImageView iconThree,
        @NonNull ImageView iconFour,
        @NonNull ImageView iconFive,
        @NonNull TextView labelOne,
        @NonNull TextView labelTwo,
        @NonNull LinearLayout rowOne,
        @NonNull LinearLayout rowTwo,
        @NonNull LinearLayout rowThree,
        @NonNull LinearLayout rowFour,
        @NonNull LinearLayout rowFive,
        @NonNull TextView valueOne,
        @NonNull TextView valueTwo,
        @NonNull TextView valueThree,
        @NonNull ConstraintLayout innerLayout,
        @NonNull FrameLayout frameLayout,
        @NonNull CircularProgressIndicator circularProgress,
        @NonNull View separatorOne,
        @NonNull View separatorTwo,
        @NonNull View separatorThree,
        @NonNull View separatorFour,
        @NonNull View separatorFive,
        @NonNull TextView captionOne,
        @NonNull TextView captionTwo,
        @NonNull TextView captionThree,
        @NonNull TextView captionFour,
        @NonNull TextView captionFive
    ) {
        this.rootView = rootView;
        // findViewById searches the root and its descendants depth first and keeps the first
        // match. With duplicate ids in the tree, only that first view is stored.
        this.main = rootView.findViewById(R.id.main);
        this.bg = rootView.findViewById(R.id.bg);
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.tvFree = rootView.findViewById(R.id.tv_free);
        this.tvStorageLabel = rootView.findViewById(R.id.tv_storage_label);
        this.tvPercent = rootView.findViewById(R.id.tv_percent);
        this.tvPercentLabel = rootView.findViewById(R.id.tv_percent_label);
        this.progressRing = rootView.findViewById(R.id.progress_ring);
        this.btnBrowse = rootView.findViewById(R.id.btn_browse);
        this.btnClean = rootView.findViewById(R.id.btn_clean);
        this.breakdownBar = rootView.findViewById(R.id.breakdown_bar);
        this.breakdownLegend = rootView.findViewById(R.id.breakdown_legend);
        // Straight copies of the parameters. Their order does not matter, since no field depends
        // on another.
        this.divider = divider;
        this.topContainer = topContainer;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.detailsRow = detailsRow;
        this.detailsText = detailsText;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.innerLayout = innerLayout;
        this.frameLayout = frameLayout;
        this.circularProgress = circularProgress;
        this.separatorOne = separatorOne;
        this.separatorTwo = separatorTwo;
        this.separatorThree = separatorThree;
        this.separatorFour = separatorFour;
        this.separatorFive = separatorFive;
        this.captionOne = captionOne;
        this.captionTwo = captionTwo;
        this.captionThree = captionThree;
        this.captionFour = captionFour;
        this.captionFive = captionFive;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root this binding was built from, the single view callers add to or remove
        // from a hierarchy through ViewBinding.
        return rootView;
    }

    /**
     * Resolves thirty-three required children with ViewBindings.findChildViewById, which searches
     * beneath rootView but not rootView itself. Nesting means the return runs only when every
     * result was non-null. Any null drops through the closing braces to the throw, with id left at
     * the failing lookup's id. rootView must be a ConstraintLayout, because it is cast for
     * innerLayout and again for the constructor's first argument.
     */
    @NonNull
    public static SummaryInfoBinding bind(@NonNull View rootView) {
        // id is updated just before each lookup. If that lookup returns null, it still holds that
        // id when the throw below reads it.
        int id;
        id = R.id.j;
        // Example: if divider is found but topContainer is not, id stays at R.id.n and the
        // exception message carries that resource's name.
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = R.id.n;
            LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer != null) {
                id = R.id.o;
                ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = R.id.p;
                    TextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = R.id.q;
                        LinearLayout detailsRow = ViewBindings.findChildViewById(rootView, id);
                        if (detailsRow != null) {
                            id = R.id.r;
                            // detailsText is followed directly by the icon lookups, so detailsText
                            // is the sixth check and iconOne the seventh.
                            TextView detailsText = ViewBindings.findChildViewById(rootView, id);
                            if (detailsText != null) {
                                id = R.id.P;
                                // The local's declared type decides the generic cast. A view under
                                // this id that is not an ImageView therefore raises
                                // ClassCastException here, and that exception names no id.
                                ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
                                if (iconOne != null) {
                                    id = R.id.Q;
                                    ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
                                    if (iconTwo != null) {
                                        id = R.id.R;
                                        ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
                                        if (iconThree != null) {
                                            id = R.id.S;
                                            ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
                                            if (iconFour != null) {
                                                id = R.id.T;
                                                ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
                                                if (iconFive != null) {
                                                    id = R.id.C0;
                                                    TextView labelOne = ViewBindings.findChildViewById(rootView, id);
                                                    if (labelOne != null) {
                                                        id = R.id.D0;
                                                        TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
                                                        if (labelTwo != null) {
                                                            id = R.id.E0;
                                                            // The rows are checked in sequence. With several
                                                            // missing, only the first one in this order is
                                                            // reported, so each correction to the layout reveals
                                                            // the next absent id on the following run.
                                                            LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
                                                            if (rowOne != null) {
                                                                id = R.id.F0;
                                                                LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
                                                                if (rowTwo != null) {
                                                                    id = R.id.G0;
                                                                    LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
                                                                    if (rowThree != null) {
                                                                        id = R.id.H0;
                                                                        LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
                                                                        if (rowFour != null) {
                                                                            id = R.id.I0;
                                                                            LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id);
                                                                            if (rowFive != null) {
                                                                                id = R.id.J0;
                                                                                TextView valueOne = ViewBindings.findChildViewById(rootView, id);
                                                                                if (valueOne != null) {
                                                                                    id = R.id.K0;
                                                                                    TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (valueTwo != null) {
                                                                                        id = R.id.L0;
                                                                                        TextView valueThree = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (valueThree != null) {
                                                                                            // The root becomes innerLayout. If it is not a
                                                                                            // ConstraintLayout this throws ClassCastException,
                                                                                            // and only after the twenty-one lookups above have
                                                                                            // all succeeded.
                                                                                            ConstraintLayout innerLayout = (ConstraintLayout) rootView;
                                                                                            id = R.id.d1;
                                                                                            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (frameLayout != null) {
                                                                                                id = R.id.f1;
                                                                                                CircularProgressIndicator circularProgress = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (circularProgress != null) {
                                                                                                    id = R.id.W1;
                                                                                                    // The five separators are plain View locals, so any
                                                                                                    // widget class under these ids passes. Only a
                                                                                                    // missing one stops bind.
                                                                                                    View separatorOne = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (separatorOne != null) {
                                                                                                        id = R.id.X1;
                                                                                                        View separatorTwo = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (separatorTwo != null) {
                                                                                                            id = R.id.Y1;
                                                                                                            View separatorThree = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (separatorThree != null) {
                                                                                                                id = R.id.Z1;
                                                                                                                View separatorFour = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (separatorFour != null) {
                                                                                                                    id = R.id.a2;
                                                                                                                    View separatorFive = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (separatorFive != null) {
                                                                                                                        id = R.id.k2;
                                                                                                                        // The caption lookups finish the chain. A failure
                                                                                                                        // here discards every view found so far, since the
                                                                                                                        // method throws instead of returning.
                                                                                                                        TextView captionOne = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (captionOne != null) {
                                                                                                                            id = R.id.l2;
                                                                                                                            TextView captionTwo = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (captionTwo != null) {
                                                                                                                                id = R.id.m2;
                                                                                                                                TextView captionThree = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (captionThree != null) {
                                                                                                                                    id = R.id.n2;
                                                                                                                                    TextView captionFour = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (captionFour != null) {
                                                                                                                                        id = R.id.o2;
                                                                                                                                        TextView captionFive = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (captionFive != null) {
                                                                                                                                            // Reached only after all thirty-three lookups
                                                                                                                                            // succeeded. The second cast of rootView cannot fail
                                                                                                                                            // here, because the same object already passed that
                                                                                                                                            // cast for innerLayout.
                                                                                                                                            return new SummaryInfoBinding(
                                                                                                                                                (ConstraintLayout) rootView,
                                                                                                                                                divider,
                                                                                                                                                topContainer,
                                                                                                                                                contentLayout,
                                                                                                                                                titleText,
                                                                                                                                                detailsRow,
                                                                                                                                                detailsText,
                                                                                                                                                iconOne,
                                                                                                                                                iconTwo,
                                                                                                                                                iconThree,
                                                                                                                                                iconFour,
                                                                                                                                                iconFive,
                                                                                                                                                labelOne,
                                                                                                                                                labelTwo,
                                                                                                                                                rowOne,
                                                                                                                                                rowTwo,
                                                                                                                                                rowThree,
                                                                                                                                                rowFour,
                                                                                                                                                rowFive,
                                                                                                                                                valueOne,
                                                                                                                                                valueTwo,
                                                                                                                                                valueThree,
                                                                                                                                                innerLayout,
                                                                                                                                                frameLayout,
                                                                                                                                                circularProgress,
                                                                                                                                                separatorOne,
                                                                                                                                                separatorTwo,
                                                                                                                                                separatorThree,
                                                                                                                                                separatorFour,
                                                                                                                                                separatorFive,
                                                                                                                                                captionOne,
                                                                                                                                                captionTwo,
                                                                                                                                                captionThree,
                                                                                                                                                captionFour,
                                                                                                                                                captionFive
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
        // getResourceName gives the package:type/entry form of the failed id. The exception type
        // is NullPointerException even though the cause is a missing view, so a caller catching by
        // type must use that class.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    /**
     * Inflates with attachToRoot false so the inflated root comes back rather than the parent. If
     * attachToParent is true, the root is added afterwards, and bind then runs on the root in both
     * cases.
     */
    @NonNull
    public static SummaryInfoBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // A non-null parent gives the root layout params generated by that parent without adding
        // it. A null parent gives no such params.
        View root = inflater.inflate(R.layout.H, parent, false);
        if (attachToParent) {
            // parent is dereferenced, so callers passing true must pass a non-null parent. If bind
            // throws after this, the root stays added to parent.
            parent.addView(root);
        }
        // Every required lookup runs against the newly inflated root, so an id the layout lacks
        // surfaces here as the missing-view exception.
        return bind(root);
    }
}
