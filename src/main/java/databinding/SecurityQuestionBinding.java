/*
 * Gives typed access to all fourteen child views of the security_question layout, found once by id
 * under the root LinearLayout. The fields include a back image, title and description texts, a
 * question box with question texts and an expand icon, a LinearLayout and a RecyclerView for the
 * question list, an answer box with an EditText, a character-count text and two text buttons.
 * inflate builds the hierarchy and attaches it if asked, then hands it to bind, the only caller of
 * the private constructor.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Typed handles to the views of the security_question layout. */
public final class SecurityQuestionBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backBtn;
  @NonNull public final TextView titleTxt;
  @NonNull public final TextView descriptionTxt;
  @NonNull public final LinearLayout questionBox;
  @NonNull public final TextView questionTxt;
  @NonNull public final ImageView expandList;
  @NonNull public final TextView savedQuestionTxt;
  @NonNull public final LinearLayout viewQueslist;
  @NonNull public final RecyclerView questionRecycler;
  @NonNull public final LinearLayout txtBox;
  @NonNull public final EditText answerEdit;
  @NonNull public final TextView charCountTxt;
  @NonNull public final TextView saveBtn;
  @NonNull public final TextView skipbtn;

  private SecurityQuestionBinding(@NonNull View rootView) {
    // The root must be a LinearLayout, or this cast throws ClassCastException before any lookup.
    this.rootView = (LinearLayout) rootView;
    this.backBtn = rootView.findViewById(R.id.back_btn);
    this.titleTxt = rootView.findViewById(R.id.title_txt);
    this.descriptionTxt = rootView.findViewById(R.id.description_txt);
    this.questionBox = rootView.findViewById(R.id.question_box);
    this.questionTxt = rootView.findViewById(R.id.question_txt);
    this.expandList = rootView.findViewById(R.id.expand_list);
    this.savedQuestionTxt = rootView.findViewById(R.id.saved_question_txt);
    this.viewQueslist = rootView.findViewById(R.id.view_queslist);
    this.questionRecycler = rootView.findViewById(R.id.question_recycler);
    this.txtBox = rootView.findViewById(R.id.txt_box);
    // Nothing here links answerEdit to charCountTxt. The binding sets no listener and no length
    // limit.
    this.answerEdit = rootView.findViewById(R.id.answer_edit);
    this.charCountTxt = rootView.findViewById(R.id.char_count_txt);
    this.saveBtn = rootView.findViewById(R.id.save_btn);
    // The id skipbtn has no underscore, unlike save_btn, and must be matched exactly in the
    // layout.
    this.skipbtn = rootView.findViewById(R.id.skipbtn);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static SecurityQuestionBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static SecurityQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.security_question, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static SecurityQuestionBinding bind(@NonNull View rootView) { return new SecurityQuestionBinding(rootView); }
}
