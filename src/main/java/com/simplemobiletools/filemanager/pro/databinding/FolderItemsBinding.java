/*
 * Binds the folder_items layout: inflate creates the root LinearLayout and hands it to bind. bind
 * looks up 73 child views by id and, only if every one is found, passes them to the private
 * constructor. They form fourteen identical sets of five: a LinearLayout container, a name
 * TextView, an icon ImageView, a count TextView and a size TextView. Three LinearLayouts named
 * secondHalf, thirdHalf and fourthHalf follow the sets. Sets are searched in order, container
 * first and size last within each, so the first absent view decides the error message. The binding
 * sets no text, image or listener itself.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

/**
 * Holds the views of folder_items, the home category tiles in rows of four. Instances come only from inflate or bind.
 */
public final class FolderItemsBinding implements ViewBinding {
  /**
   * This is the inflated top view. bind casts whatever view it is given to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set k occupies lookups and constructor arguments 5k − 4 to 5k after the root, so set one takes
   * 1 to 5. If any of its views is absent, bind stops before looking at any later view.
   */
  @NonNull
  public final LinearLayout llFolderOne;

  @NonNull
  public final TextView folderNameOne;

  @NonNull
  public final ImageView folderIconOne;

  @NonNull
  public final TextView countTextOne;

  @NonNull
  public final TextView folderSizeOne;

  /**
   * Set two fills positions 6 to 10, and its views are searched only once all of set one has been
   * found.
   */
  @NonNull
  public final LinearLayout llFolderTwo;

  @NonNull
  public final TextView folderNameTwo;

  @NonNull
  public final ImageView folderIconTwo;

  @NonNull
  public final TextView countTextTwo;

  @NonNull
  public final TextView folderSizeTwo;

  /**
   * Set three takes positions 11 to 15, in the same container, name, icon, count, size order as
   * every set.
   */
  @NonNull
  public final LinearLayout llFolderThree;

  @NonNull
  public final TextView folderNameThree;

  @NonNull
  public final ImageView folderIconThree;

  @NonNull
  public final TextView countTextThree;

  @NonNull
  public final TextView folderSizeThree;

  /**
   * Set four takes positions 16 to 20. A folder_icon_four that exists but is not an ImageView
   * makes the typed assignment in bind throw ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public final LinearLayout llFolderFour;

  @NonNull
  public final TextView folderNameFour;

  @NonNull
  public final ImageView folderIconFour;

  @NonNull
  public final TextView countTextFour;

  @NonNull
  public final TextView folderSizeFour;

  /**
   * Set five takes positions 21 to 25, so 20 views must already have been found when its container
   * is looked up.
   */
  @NonNull
  public final LinearLayout llFolderFive;

  @NonNull
  public final TextView folderNameFive;

  @NonNull
  public final ImageView folderIconFive;

  @NonNull
  public final TextView countTextFive;

  @NonNull
  public final TextView folderSizeFive;

  /**
   * Set six takes positions 26 to 30: with k = 6, 5 × 6 − 4 = 26 and 5 × 6 = 30.
   */
  @NonNull
  public final LinearLayout llFolderSix;

  @NonNull
  public final TextView folderNameSix;

  @NonNull
  public final ImageView folderIconSix;

  @NonNull
  public final TextView countTextSix;

  @NonNull
  public final TextView folderSizeSix;

  /**
   * Set seven takes positions 31 to 35, with 30 lookups preceding its container.
   */
  @NonNull
  public final LinearLayout llFolderSeven;

  @NonNull
  public final TextView folderNameSeven;

  @NonNull
  public final ImageView folderIconSeven;

  @NonNull
  public final TextView countTextSeven;

  @NonNull
  public final TextView folderSizeSeven;

  /**
   * Set eight takes positions 36 to 40. As in every set, its text views must be TextViews and its
   * icon an ImageView, or the typed assignment in bind fails.
   */
  @NonNull
  public final LinearLayout llFolderEight;

  @NonNull
  public final TextView folderNameEight;

  @NonNull
  public final ImageView folderIconEight;

  @NonNull
  public final TextView countTextEight;

  @NonNull
  public final TextView folderSizeEight;

  /**
   * Set nine takes positions 41 to 45. Renaming one of its ids in the layout means changing the
   * matching ResourceIds constant used in bind and this field together.
   */
  @NonNull
  public final LinearLayout llFolderNine;

  @NonNull
  public final TextView folderNameNine;

  @NonNull
  public final ImageView folderIconNine;

  @NonNull
  public final TextView countTextNine;

  @NonNull
  public final TextView folderSizeNine;

  /**
   * Set ten takes positions 46 to 50, so 45 views must already be present when bind reaches
   * ll_folder_ten.
   */
  @NonNull
  public final LinearLayout llFolderTen;

  @NonNull
  public final TextView folderNameTen;

  @NonNull
  public final ImageView folderIconTen;

  @NonNull
  public final TextView countTextTen;

  @NonNull
  public final TextView folderSizeTen;

  /**
   * Set eleven takes positions 51 to 55. These fields hold the views themselves, so changes made
   * through them act on the inflated layout directly.
   */
  @NonNull
  public final LinearLayout llFolderEleven;

  @NonNull
  public final TextView folderNameEleven;

  @NonNull
  public final ImageView folderIconEleven;

  @NonNull
  public final TextView countTextEleven;

  @NonNull
  public final TextView folderSizeEleven;

  /**
   * Set twelve takes positions 56 to 60. Being final, these fields cannot be pointed at other
   * views after bind, so a new root needs a new binding.
   */
  @NonNull
  public final LinearLayout llFolderTwelve;

  @NonNull
  public final TextView folderNameTwelve;

  @NonNull
  public final ImageView folderIconTwelve;

  @NonNull
  public final TextView countTextTwelve;

  @NonNull
  public final TextView folderSizeTwelve;

  /**
   * Set thirteen takes positions 61 to 65, with 60 set views found before its container.
   */
  @NonNull
  public final LinearLayout llFolderThirteen;

  @NonNull
  public final TextView folderNameThirteen;

  @NonNull
  public final ImageView folderIconThirteen;

  @NonNull
  public final TextView countTextThirteen;

  @NonNull
  public final TextView folderSizeThirteen;

  /**
   * Set fourteen is the last set and takes positions 66 to 70, so all 70 set views are known once
   * folder_size_fourteen is found.
   */
  @NonNull
  public final LinearLayout llFolderFourteen;

  @NonNull
  public final TextView folderNameFourteen;

  @NonNull
  public final ImageView folderIconFourteen;

  @NonNull
  public final TextView countTextFourteen;

  @NonNull
  public final TextView folderSizeFourteen;

  /**
   * This is position 71, checked after all fourteen sets, so a layout lacking it still passes
   * every set lookup before failing.
   */
  @NonNull
  public final LinearLayout secondHalf;

  /**
   * This is position 72, looked up only after second_half has been found.
   */
  @NonNull
  public final LinearLayout thirdHalf;

  /**
   * This is position 73, the last lookup and the last constructor argument.
   */
  @NonNull
  public final LinearLayout fourthHalf;

  /**
   * Takes the root plus the 73 views in set order. Many neighbouring parameters share the TextView
   * type, so swapping two of them in bind's call would still compile yet tie fields to the wrong
   * views. The argument order in that call must match this list exactly.
   */
  private FolderItemsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llFolderOne, @NonNull TextView folderNameOne, @NonNull ImageView folderIconOne, @NonNull TextView countTextOne, @NonNull TextView folderSizeOne, @NonNull LinearLayout llFolderTwo, @NonNull TextView folderNameTwo, @NonNull ImageView folderIconTwo, @NonNull TextView countTextTwo, @NonNull TextView folderSizeTwo, @NonNull LinearLayout llFolderThree, @NonNull TextView folderNameThree, @NonNull ImageView folderIconThree, @NonNull TextView countTextThree, @NonNull TextView folderSizeThree, @NonNull LinearLayout llFolderFour, @NonNull TextView folderNameFour, @NonNull ImageView folderIconFour, @NonNull TextView countTextFour, @NonNull TextView folderSizeFour, @NonNull LinearLayout llFolderFive, @NonNull TextView folderNameFive, @NonNull ImageView folderIconFive, @NonNull TextView countTextFive, @NonNull TextView folderSizeFive, @NonNull LinearLayout llFolderSix, @NonNull TextView folderNameSix, @NonNull ImageView folderIconSix, @NonNull TextView countTextSix, @NonNull TextView folderSizeSix, @NonNull LinearLayout llFolderSeven, @NonNull TextView folderNameSeven, @NonNull ImageView folderIconSeven, @NonNull TextView countTextSeven, @NonNull TextView folderSizeSeven, @NonNull LinearLayout llFolderEight, @NonNull TextView folderNameEight, @NonNull ImageView folderIconEight, @NonNull TextView countTextEight, @NonNull TextView folderSizeEight, @NonNull LinearLayout llFolderNine, @NonNull TextView folderNameNine, @NonNull ImageView folderIconNine, @NonNull TextView countTextNine, @NonNull TextView folderSizeNine, @NonNull LinearLayout llFolderTen, @NonNull TextView folderNameTen, @NonNull ImageView folderIconTen, @NonNull TextView countTextTen, @NonNull TextView folderSizeTen, @NonNull LinearLayout llFolderEleven, @NonNull TextView folderNameEleven, @NonNull ImageView folderIconEleven, @NonNull TextView countTextEleven, @NonNull TextView folderSizeEleven, @NonNull LinearLayout llFolderTwelve, @NonNull TextView folderNameTwelve, @NonNull ImageView folderIconTwelve, @NonNull TextView countTextTwelve, @NonNull TextView folderSizeTwelve, @NonNull LinearLayout llFolderThirteen, @NonNull TextView folderNameThirteen, @NonNull ImageView folderIconThirteen, @NonNull TextView countTextThirteen, @NonNull TextView folderSizeThirteen, @NonNull LinearLayout llFolderFourteen, @NonNull TextView folderNameFourteen, @NonNull ImageView folderIconFourteen, @NonNull TextView countTextFourteen, @NonNull TextView folderSizeFourteen, @NonNull LinearLayout secondHalf, @NonNull LinearLayout thirdHalf, @NonNull LinearLayout fourthHalf) {
    this.rootView = rootView;
    this.llFolderOne = llFolderOne;
    this.folderNameOne = folderNameOne;
    this.folderIconOne = folderIconOne;
    this.countTextOne = countTextOne;
    this.folderSizeOne = folderSizeOne;
    this.llFolderTwo = llFolderTwo;
    this.folderNameTwo = folderNameTwo;
    this.folderIconTwo = folderIconTwo;
    this.countTextTwo = countTextTwo;
    this.folderSizeTwo = folderSizeTwo;
    this.llFolderThree = llFolderThree;
    this.folderNameThree = folderNameThree;
    this.folderIconThree = folderIconThree;
    this.countTextThree = countTextThree;
    this.folderSizeThree = folderSizeThree;
    this.llFolderFour = llFolderFour;
    this.folderNameFour = folderNameFour;
    this.folderIconFour = folderIconFour;
    this.countTextFour = countTextFour;
    this.folderSizeFour = folderSizeFour;
    this.llFolderFive = llFolderFive;
    this.folderNameFive = folderNameFive;
    this.folderIconFive = folderIconFive;
    this.countTextFive = countTextFive;
    this.folderSizeFive = folderSizeFive;
    this.llFolderSix = llFolderSix;
    this.folderNameSix = folderNameSix;
    this.folderIconSix = folderIconSix;
    this.countTextSix = countTextSix;
    this.folderSizeSix = folderSizeSix;
    this.llFolderSeven = llFolderSeven;
    this.folderNameSeven = folderNameSeven;
    this.folderIconSeven = folderIconSeven;
    this.countTextSeven = countTextSeven;
    this.folderSizeSeven = folderSizeSeven;
    this.llFolderEight = llFolderEight;
    this.folderNameEight = folderNameEight;
    this.folderIconEight = folderIconEight;
    this.countTextEight = countTextEight;
    this.folderSizeEight = folderSizeEight;
    this.llFolderNine = llFolderNine;
    this.folderNameNine = folderNameNine;
    this.folderIconNine = folderIconNine;
    this.countTextNine = countTextNine;
    this.folderSizeNine = folderSizeNine;
    this.llFolderTen = llFolderTen;
    this.folderNameTen = folderNameTen;
    this.folderIconTen = folderIconTen;
    this.countTextTen = countTextTen;
    this.folderSizeTen = folderSizeTen;
    this.llFolderEleven = llFolderEleven;
    this.folderNameEleven = folderNameEleven;
    this.folderIconEleven = folderIconEleven;
    this.countTextEleven = countTextEleven;
    this.folderSizeEleven = folderSizeEleven;
    this.llFolderTwelve = llFolderTwelve;
    this.folderNameTwelve = folderNameTwelve;
    this.folderIconTwelve = folderIconTwelve;
    this.countTextTwelve = countTextTwelve;
    this.folderSizeTwelve = folderSizeTwelve;
    this.llFolderThirteen = llFolderThirteen;
    this.folderNameThirteen = folderNameThirteen;
    this.folderIconThirteen = folderIconThirteen;
    this.countTextThirteen = countTextThirteen;
    this.folderSizeThirteen = folderSizeThirteen;
    this.llFolderFourteen = llFolderFourteen;
    this.folderNameFourteen = folderNameFourteen;
    this.folderIconFourteen = folderIconFourteen;
    this.countTextFourteen = countTextFourteen;
    this.folderSizeFourteen = folderSizeFourteen;
    this.secondHalf = secondHalf;
    this.thirdHalf = thirdHalf;
    this.fourthHalf = fourthHalf;
  }

  /**
   * Returns the same LinearLayout that bind received, typed narrower than View so callers can use
   * LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. Attaching is done by hand below because
    // inflate with attach set to true returns the parent instead of the new root. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.folder_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is lookup 1. findChildViewById searches the root's children and their descendants but
      // not the root itself, so a null here means no ll_folder_one exists below the root. Only the
      // 72 lookups after it are skipped.
      id = ResourceIds.id.ll_folder_one;
      LinearLayout llFolderOne = ViewBindings.findChildViewById(rootView, id);
      if (llFolderOne == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_name_one;
      TextView folderNameOne = ViewBindings.findChildViewById(rootView, id);
      if (folderNameOne == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_icon_one;
      ImageView folderIconOne = ViewBindings.findChildViewById(rootView, id);
      if (folderIconOne == null) {
        break missingId;
      }

      id = ResourceIds.id.count_text_one;
      TextView countTextOne = ViewBindings.findChildViewById(rootView, id);
      if (countTextOne == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_size_one;
      TextView folderSizeOne = ViewBindings.findChildViewById(rootView, id);
      if (folderSizeOne == null) {
        break missingId;
      }

      // Set two starts at lookup 6, and reaching it means five views were found. A null
      // ll_folder_two skips the other 67 lookups.
      id = ResourceIds.id.ll_folder_two;
      LinearLayout llFolderTwo = ViewBindings.findChildViewById(rootView, id);
      if (llFolderTwo == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_name_two;
      TextView folderNameTwo = ViewBindings.findChildViewById(rootView, id);
      if (folderNameTwo == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_icon_two;
      ImageView folderIconTwo = ViewBindings.findChildViewById(rootView, id);
      if (folderIconTwo == null) {
        break missingId;
      }

      id = ResourceIds.id.count_text_two;
      TextView countTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (countTextTwo == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_size_two;
      TextView folderSizeTwo = ViewBindings.findChildViewById(rootView, id);
      if (folderSizeTwo == null) {
        break missingId;
      }

      // Set three starts at lookup 11. If ll_folder_three is absent, 62 lookups are skipped.
      id = ResourceIds.id.ll_folder_three;
      LinearLayout llFolderThree = ViewBindings.findChildViewById(rootView, id);
      if (llFolderThree == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_name_three;
      TextView folderNameThree = ViewBindings.findChildViewById(rootView, id);
      if (folderNameThree == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_icon_three;
      ImageView folderIconThree = ViewBindings.findChildViewById(rootView, id);
      if (folderIconThree == null) {
        break missingId;
      }

      id = ResourceIds.id.count_text_three;
      TextView countTextThree = ViewBindings.findChildViewById(rootView, id);
      if (countTextThree == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_size_three;
      TextView folderSizeThree = ViewBindings.findChildViewById(rootView, id);
      if (folderSizeThree == null) {
        break missingId;
      }

      // Set four starts at lookup 16. An absent ll_folder_four skips 57 lookups, since 73 − 16 =
      // 57.
      id = ResourceIds.id.ll_folder_four;
      LinearLayout llFolderFour = ViewBindings.findChildViewById(rootView, id);
      if (llFolderFour == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_name_four;
      TextView folderNameFour = ViewBindings.findChildViewById(rootView, id);
      if (folderNameFour == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_icon_four;
      ImageView folderIconFour = ViewBindings.findChildViewById(rootView, id);
      if (folderIconFour == null) {
        break missingId;
      }

      id = ResourceIds.id.count_text_four;
      TextView countTextFour = ViewBindings.findChildViewById(rootView, id);
      if (countTextFour == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_size_four;
      TextView folderSizeFour = ViewBindings.findChildViewById(rootView, id);
      if (folderSizeFour == null) {
        break missingId;
      }

      // Set five starts at lookup 21. If its container is absent, 52 lookups are skipped.
      id = ResourceIds.id.ll_folder_five;
      LinearLayout llFolderFive = ViewBindings.findChildViewById(rootView, id);
      if (llFolderFive == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_name_five;
      TextView folderNameFive = ViewBindings.findChildViewById(rootView, id);
      if (folderNameFive == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_icon_five;
      ImageView folderIconFive = ViewBindings.findChildViewById(rootView, id);
      if (folderIconFive == null) {
        break missingId;
      }

      id = ResourceIds.id.count_text_five;
      TextView countTextFive = ViewBindings.findChildViewById(rootView, id);
      if (countTextFive == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_size_five;
      TextView folderSizeFive = ViewBindings.findChildViewById(rootView, id);
      if (folderSizeFive == null) {
        break missingId;
      }

      // Set six starts at lookup 26. An absent ll_folder_six leaves 47 lookups unrun.
      id = ResourceIds.id.ll_folder_six;
      LinearLayout llFolderSix = ViewBindings.findChildViewById(rootView, id);
      if (llFolderSix == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_name_six;
      TextView folderNameSix = ViewBindings.findChildViewById(rootView, id);
      if (folderNameSix == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_icon_six;
      ImageView folderIconSix = ViewBindings.findChildViewById(rootView, id);
      if (folderIconSix == null) {
        break missingId;
      }

      id = ResourceIds.id.count_text_six;
      TextView countTextSix = ViewBindings.findChildViewById(rootView, id);
      if (countTextSix == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_size_six;
      TextView folderSizeSix = ViewBindings.findChildViewById(rootView, id);
      if (folderSizeSix == null) {
        break missingId;
      }

      // Set seven starts at lookup 31. A null container here skips 42 lookups.
      id = ResourceIds.id.ll_folder_seven;
      LinearLayout llFolderSeven = ViewBindings.findChildViewById(rootView, id);
      if (llFolderSeven == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_name_seven;
      TextView folderNameSeven = ViewBindings.findChildViewById(rootView, id);
      if (folderNameSeven == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_icon_seven;
      ImageView folderIconSeven = ViewBindings.findChildViewById(rootView, id);
      if (folderIconSeven == null) {
        break missingId;
      }

      id = ResourceIds.id.count_text_seven;
      TextView countTextSeven = ViewBindings.findChildViewById(rootView, id);
      if (countTextSeven == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_size_seven;
      TextView folderSizeSeven = ViewBindings.findChildViewById(rootView, id);
      if (folderSizeSeven == null) {
        break missingId;
      }

      // Set eight starts at lookup 36. If ll_folder_eight is absent, 37 lookups are skipped.
      id = ResourceIds.id.ll_folder_eight;
      LinearLayout llFolderEight = ViewBindings.findChildViewById(rootView, id);
      if (llFolderEight == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_name_eight;
      TextView folderNameEight = ViewBindings.findChildViewById(rootView, id);
      if (folderNameEight == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_icon_eight;
      ImageView folderIconEight = ViewBindings.findChildViewById(rootView, id);
      if (folderIconEight == null) {
        break missingId;
      }

      id = ResourceIds.id.count_text_eight;
      TextView countTextEight = ViewBindings.findChildViewById(rootView, id);
      if (countTextEight == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_size_eight;
      TextView folderSizeEight = ViewBindings.findChildViewById(rootView, id);
      if (folderSizeEight == null) {
        break missingId;
      }

      // Set nine starts at lookup 41. An absent container skips 32 lookups.
      id = ResourceIds.id.ll_folder_nine;
      LinearLayout llFolderNine = ViewBindings.findChildViewById(rootView, id);
      if (llFolderNine == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_name_nine;
      TextView folderNameNine = ViewBindings.findChildViewById(rootView, id);
      if (folderNameNine == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_icon_nine;
      ImageView folderIconNine = ViewBindings.findChildViewById(rootView, id);
      if (folderIconNine == null) {
        break missingId;
      }

      id = ResourceIds.id.count_text_nine;
      TextView countTextNine = ViewBindings.findChildViewById(rootView, id);
      if (countTextNine == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_size_nine;
      TextView folderSizeNine = ViewBindings.findChildViewById(rootView, id);
      if (folderSizeNine == null) {
        break missingId;
      }

      // Set ten starts at lookup 46. A null here skips 27 lookups.
      id = ResourceIds.id.ll_folder_ten;
      LinearLayout llFolderTen = ViewBindings.findChildViewById(rootView, id);
      if (llFolderTen == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_name_ten;
      TextView folderNameTen = ViewBindings.findChildViewById(rootView, id);
      if (folderNameTen == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_icon_ten;
      ImageView folderIconTen = ViewBindings.findChildViewById(rootView, id);
      if (folderIconTen == null) {
        break missingId;
      }

      id = ResourceIds.id.count_text_ten;
      TextView countTextTen = ViewBindings.findChildViewById(rootView, id);
      if (countTextTen == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_size_ten;
      TextView folderSizeTen = ViewBindings.findChildViewById(rootView, id);
      if (folderSizeTen == null) {
        break missingId;
      }

      // Set eleven starts at lookup 51. If ll_folder_eleven is absent, 22 lookups are skipped.
      id = ResourceIds.id.ll_folder_eleven;
      LinearLayout llFolderEleven = ViewBindings.findChildViewById(rootView, id);
      if (llFolderEleven == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_name_eleven;
      TextView folderNameEleven = ViewBindings.findChildViewById(rootView, id);
      if (folderNameEleven == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_icon_eleven;
      ImageView folderIconEleven = ViewBindings.findChildViewById(rootView, id);
      if (folderIconEleven == null) {
        break missingId;
      }

      id = ResourceIds.id.count_text_eleven;
      TextView countTextEleven = ViewBindings.findChildViewById(rootView, id);
      if (countTextEleven == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_size_eleven;
      TextView folderSizeEleven = ViewBindings.findChildViewById(rootView, id);
      if (folderSizeEleven == null) {
        break missingId;
      }

      // Set twelve starts at lookup 56. An absent container skips 17 lookups.
      id = ResourceIds.id.ll_folder_twelve;
      LinearLayout llFolderTwelve = ViewBindings.findChildViewById(rootView, id);
      if (llFolderTwelve == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_name_twelve;
      TextView folderNameTwelve = ViewBindings.findChildViewById(rootView, id);
      if (folderNameTwelve == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_icon_twelve;
      ImageView folderIconTwelve = ViewBindings.findChildViewById(rootView, id);
      if (folderIconTwelve == null) {
        break missingId;
      }

      id = ResourceIds.id.count_text_twelve;
      TextView countTextTwelve = ViewBindings.findChildViewById(rootView, id);
      if (countTextTwelve == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_size_twelve;
      TextView folderSizeTwelve = ViewBindings.findChildViewById(rootView, id);
      if (folderSizeTwelve == null) {
        break missingId;
      }

      // Set thirteen starts at lookup 61. A null ll_folder_thirteen skips 12 lookups.
      id = ResourceIds.id.ll_folder_thirteen;
      LinearLayout llFolderThirteen = ViewBindings.findChildViewById(rootView, id);
      if (llFolderThirteen == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_name_thirteen;
      TextView folderNameThirteen = ViewBindings.findChildViewById(rootView, id);
      if (folderNameThirteen == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_icon_thirteen;
      ImageView folderIconThirteen = ViewBindings.findChildViewById(rootView, id);
      if (folderIconThirteen == null) {
        break missingId;
      }

      id = ResourceIds.id.count_text_thirteen;
      TextView countTextThirteen = ViewBindings.findChildViewById(rootView, id);
      if (countTextThirteen == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_size_thirteen;
      TextView folderSizeThirteen = ViewBindings.findChildViewById(rootView, id);
      if (folderSizeThirteen == null) {
        break missingId;
      }

      // Set fourteen starts at lookup 66, the last set. If its container is absent, only 7 lookups
      // remain unrun.
      id = ResourceIds.id.ll_folder_fourteen;
      LinearLayout llFolderFourteen = ViewBindings.findChildViewById(rootView, id);
      if (llFolderFourteen == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_name_fourteen;
      TextView folderNameFourteen = ViewBindings.findChildViewById(rootView, id);
      if (folderNameFourteen == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_icon_fourteen;
      ImageView folderIconFourteen = ViewBindings.findChildViewById(rootView, id);
      if (folderIconFourteen == null) {
        break missingId;
      }

      id = ResourceIds.id.count_text_fourteen;
      TextView countTextFourteen = ViewBindings.findChildViewById(rootView, id);
      if (countTextFourteen == null) {
        break missingId;
      }

      id = ResourceIds.id.folder_size_fourteen;
      TextView folderSizeFourteen = ViewBindings.findChildViewById(rootView, id);
      if (folderSizeFourteen == null) {
        break missingId;
      }

      // This is lookup 71. A missing second_half makes the message name it after 70 successful
      // lookups.
      id = ResourceIds.id.second_half;
      LinearLayout secondHalf = ViewBindings.findChildViewById(rootView, id);
      if (secondHalf == null) {
        break missingId;
      }

      // This is lookup 72, reached only when second_half was found.
      id = ResourceIds.id.third_half;
      LinearLayout thirdHalf = ViewBindings.findChildViewById(rootView, id);
      if (thirdHalf == null) {
        break missingId;
      }

      // This is lookup 73, the last one; once it passes, every constructor argument is non-null.
      id = ResourceIds.id.fourth_half;
      LinearLayout fourthHalf = ViewBindings.findChildViewById(rootView, id);
      if (fourthHalf == null) {
        break missingId;
      }

      // Reached only when all 73 lookups succeeded. The cast throws ClassCastException if the root
      // passed to bind is some other view type.
      return new FolderItemsBinding((LinearLayout) rootView, llFolderOne, folderNameOne, folderIconOne, countTextOne, folderSizeOne, llFolderTwo, folderNameTwo, folderIconTwo, countTextTwo, folderSizeTwo, llFolderThree, folderNameThree, folderIconThree, countTextThree, folderSizeThree, llFolderFour, folderNameFour, folderIconFour, countTextFour, folderSizeFour, llFolderFive, folderNameFive, folderIconFive, countTextFive, folderSizeFive, llFolderSix, folderNameSix, folderIconSix, countTextSix, folderSizeSix, llFolderSeven, folderNameSeven, folderIconSeven, countTextSeven, folderSizeSeven, llFolderEight, folderNameEight, folderIconEight, countTextEight, folderSizeEight, llFolderNine, folderNameNine, folderIconNine, countTextNine, folderSizeNine, llFolderTen, folderNameTen, folderIconTen, countTextTen, folderSizeTen, llFolderEleven, folderNameEleven, folderIconEleven, countTextEleven, folderSizeEleven, llFolderTwelve, folderNameTwelve, folderIconTwelve, countTextTwelve, folderSizeTwelve, llFolderThirteen, folderNameThirteen, folderIconThirteen, countTextThirteen, folderSizeThirteen, llFolderFourteen, folderNameFourteen, folderIconFourteen, countTextFourteen, folderSizeFourteen, secondHalf, thirdHalf, fourthHalf);
    }
    // getResourceName gives the id's package:type/entry name, so an absent folder_size_nine yields
    // a message ending in id/folder_size_nine. The NullPointerException reaches whoever called
    // bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
