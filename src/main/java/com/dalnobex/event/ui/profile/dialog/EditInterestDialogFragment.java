/*
 * Shows a dialog that lists product categories in a FlexboxLayoutManager, lets the user filter
 * them by typing and check them by tapping, then hands the checked ones to a listener. onAttach
 * picks the listener, and onCreateView wires the search box and the buttons. onViewCreated sets up
 * the list and requests the categories from LoginDao, whose reply arrives as a Message on the main
 * looper. The checked state is stored on each ProductCategoryDetail, so onItemViewClick writes it
 * and onClickOk reads it back through getCheckedList.
 */
package com.dalnobex.event.ui.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.dalnobex.event.R;
import com.dalnobex.event.dao.local.LoginDao;
import com.dalnobex.event.dao.model.product.ProdCategoryResponse;
import com.dalnobex.event.helper.MyHandlerImpl;
import com.dalnobex.event.helper.multiselect.MultiSelectDialogFragment;
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener;
import com.dalnobex.event.ui.base.BaseDialogFragment;
import com.dalnobex.event.ui.profile.UserProductCategoryAdapter;
import com.dalnobex.event.utils.KeyboardUtils;

import java.util.List;

public class EditInterestDialogFragment extends BaseDialogFragment implements OnRecyclerViewClickListener {
    private Button btnOk;
    private EditText editSearch;
    /**
     * Set in onAttach; it stays null when no listener is found, and onClickOk then shows a toast
     * instead of returning a result.
     */
    private MultiSelectDialogFragment.MultiSelectDialogListener<ProdCategoryResponse.ProductCategoryDetail> multiSelectDialogListener;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private UserProductCategoryAdapter userProductCategoryAdapter;

    public static EditInterestDialogFragment newInstance() {
        Bundle args = new Bundle();
        EditInterestDialogFragment fragment = new EditInterestDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A target fragment wins whenever one is set: if it exists but does not implement the
        // listener, the hosting context is not checked and the listener stays null.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof MultiSelectDialogFragment.MultiSelectDialogListener) {
                this.multiSelectDialogListener = (MultiSelectDialogFragment.MultiSelectDialogListener) targetFragment;
            }
        } else if (context instanceof MultiSelectDialogFragment.MultiSelectDialogListener) {
            this.multiSelectDialogListener = (MultiSelectDialogFragment.MultiSelectDialogListener) context;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.interest_select_dialog, viewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.editSearch = (EditText) view.findViewById(R.id.edit_search);
        this.editSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Runs on every keystroke. OK shows only while the trimmed query is empty, so a
            // selection can be confirmed only after the search is cleared: "  " keeps OK visible,
            // while "art" hides it.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (EditInterestDialogFragment.this.userProductCategoryAdapter != null) {
                    EditInterestDialogFragment.this.userProductCategoryAdapter.filter(charSequence.toString());
                }
                EditInterestDialogFragment.this.btnOk.setVisibility(TextUtils.isEmpty(charSequence.toString().trim()) ? View.VISIBLE : View.INVISIBLE);
            }
        });
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        this.btnOk = (Button) view.findViewById(R.id.btn_ok);
        this.btnOk.setOnClickListener(this::onClickOk);
        // The clear icon also calls onClickOk, which tells the two views apart by view id.
        view.findViewById(R.id.img_clear).setOnClickListener(this::onClickOk);
        view.findViewById(R.id.btn_cancel).setOnClickListener(view1 -> EditInterestDialogFragment.this.getDialog().dismiss());
        return view;
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        this.recyclerView.setLayoutManager(flexboxLayoutManager);
        flexboxLayoutManager = new FlexboxLayoutManager(this.baseActivity);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setJustifyContent(0);
        flexboxLayoutManager.setAlignItems(0);
        this.recyclerView.setLayoutManager(flexboxLayoutManager);
        this.recyclerView.setNestedScrollingEnabled(false);
        // Any scroll hides the soft keyboard; post queues the hide to run after the current scroll
        // callback returns.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.post(() -> KeyboardUtils.hideSoftInput(EditInterestDialogFragment.this.baseActivity, recyclerView));
            }
        });
        this.userProductCategoryAdapter = new UserProductCategoryAdapter(this.baseActivity, this);
        this.userProductCategoryAdapter.setEditMode(true);
        this.recyclerView.setAdapter(this.userProductCategoryAdapter);
        // The progress bar stays visible until the LoginDao reply arrives, and receiveMessage
        // hides it first on both success and failure.
        progressBarVisibility(true);
        new LoginDao(this).getEditUIProdCategories(new Handler(Looper.getMainLooper(), new MyHandlerImpl(this) {
            protected void receiveMessage(Message msg) {
                EditInterestDialogFragment.this.progressBarVisibility(false);
                Bundle bundle = msg.getData();
                // A result counts only when the bundle's SUCCESS flag is true and msg.obj is
                // non-null; otherwise the MESSAGE string is shown as a toast and the dialog
                // closes, because there is nothing to pick from.
                if (bundle.getBoolean("SUCCESS") && msg.obj != null) {
                    EditInterestDialogFragment.this.onBindContactProdCategoryList((List) msg.obj);
                } else {
                    EditInterestDialogFragment.this.showToastMessage(bundle.getString("MESSAGE"));
                    EditInterestDialogFragment.this.dismiss();
                }
            }
        }));
    }

    private void onBindContactProdCategoryList(List<ProdCategoryResponse.ProductCategoryDetail> list) {
        this.userProductCategoryAdapter.addItems(list);
    }

    public void appendSelectedInterest(List<ProdCategoryResponse.ProductCategoryDetail> productCategoryDetails) {

    }

    private void progressBarVisibility(boolean flag) {
        this.progressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside the dialog and pressing back both leave it open, so it closes only
        // through Cancel, the clear icon, a successful OK or a failed load.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // requestFeature works only before the dialog's content is set, so this call has to stay
        // in onCreateDialog rather than move to a later step.
        if (window != null) {
            window.setSoftInputMode(34);
            window.requestFeature(1);
        }
        return dialog;
    }

    public void onClickOk(View view) {
        // OK needs a listener and at least one checked category; with zero checked items the
        // dialog stays open with a toast, and onMultiSelectResponse is never called.
        if (view.getId() == R.id.btn_ok) {
            if (this.multiSelectDialogListener == null) {
                showToastMessage(getString(R.string.dialog_null_reesponse));
                return;
            }
            List<ProdCategoryResponse.ProductCategoryDetail> checkedProdCategories = this.userProductCategoryAdapter.getCheckedList();
            if (checkedProdCategories.size() > 0) {
                // The dialog is dismissed after the callback, so the listener receives the dialog
                // while it still shows, along with the OK button's id.
                this.multiSelectDialogListener.onMultiSelectResponse(getDialog(), view.getId(), checkedProdCategories);
                getDialog().dismiss();
                return;
            }
            showToastMessage(getString(R.string.select_atleast_onee));
        } else if (view.getId() == R.id.img_clear) {
            // The clear icon acts in two steps: with text in the box it empties the search, which
            // shows OK again through the TextWatcher; with an empty or blank box it closes the
            // dialog.
            if (!TextUtils.isEmpty(this.editSearch.getText().toString().trim())) {
                this.editSearch.setText(null);
            } else {
                getDialog().dismiss();
            }
        }
    }

    @Override
    public void onItemViewClick(Object data, ViewGroup viewGroup, View itemView, int position) {
        // Only taps on the title check the item, as the box now shows. The checked flag is stored
        // on the model object itself, and getCheckedList reads it back from there.
        if (itemView.getId() == R.id.text_title) {
            ProdCategoryResponse.ProductCategoryDetail prod = (ProdCategoryResponse.ProductCategoryDetail) data;
            // itemView must be a CompoundButton here; its checked state after the tap is copied
            // onto the model, then notifyItemChanged redraws only that row so the view and the
            // model agree.
            prod.setChecked(((android.widget.CompoundButton) itemView).isChecked());
            this.userProductCategoryAdapter.notifyItemChanged(position);
        }
    }
}
