package com.evveza.common.base;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** The ad SDK's bottom sheets (privacy, permissions, app intro) build on the material sheet. */
public class YYBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
