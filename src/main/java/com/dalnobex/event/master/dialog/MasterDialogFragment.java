/*
 * The caller builds the dialog with newInstance and sets the title, the field id, the search flag
 * and the entries before it is shown, because onCreateView reads the title and the search flag
 * only once. onCreateView builds a one-text-per-row adapter over the shown entries. Each change in
 * the search field rebuilds those entries from the full list. A tap passes the row's entry to the
 * listener and closes the dialog.
 */
package com.dalnobex.event.master.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnobex.event.R;
import com.dalnobex.event.databinding.DialogMasterListBinding;
import com.dalnobex.event.master.model.MasterData;
import com.dalnobex.event.ui.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A pick list with a title and a search field: the chosen entry goes to the target fragment, the
 * parent fragment or the activity (whichever is an IMasterItemSelectionListener), with the id of
 * the field that it is for.
 */
public class MasterDialogFragment extends BaseDialogFragment {

    /** Told which entry was picked for the field viewId. */
    public interface IMasterItemSelectionListener {
        void onSpinnerDataSelected(int viewId, MasterData masterData);
    }

    /**
     * Every entry from addItems, in order; searching reads this list and does not change it.
     */
    private final List<MasterData> items = new ArrayList<>();
    /**
     * The entries that the rows show. This list starts as a copy of items and is rebuilt on each
     * search text change.
     */
    private final List<MasterData> shown = new ArrayList<>();
    private String title;
    private int viewId;
    private boolean showSearch = true;

    public static MasterDialogFragment newInstance() {
        return new MasterDialogFragment();
    }

    public void setTitle(String title) { this.title = title; }

    public void setViewId(int viewId) { this.viewId = viewId; }

    public void setShowSearch(boolean showSearch) { this.showSearch = showSearch; }

    /**
     * Appends to both lists without notifying the adapter, so a call made after the view exists
     * shows up only after the next search change.
     */
    public void addItems(List<MasterData> masterData) {
        items.addAll(masterData);
        shown.addAll(masterData);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogMasterListBinding binding = DialogMasterListBinding.inflate(inflater, container, false);
        ((TextView) binding.getRoot().findViewById(R.id.txt_title)).setText(title);
        binding.editSearch.setVisibility(showSearch ? View.VISIBLE : View.GONE);
        binding.imgClear.setVisibility(showSearch ? View.VISIBLE : View.GONE);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The root of simple_list_item_1 is a single TextView, so the cast holds and
                // itemView takes the text directly.
                TextView row = (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MasterData item = shown.get(position);
                ((TextView) holder.itemView).setText(item.getValue());
                // Each bind sets a new listener that holds the entry shown at this position, so
                // after filtering a tap picks the entry the row shows.
                holder.itemView.setOnClickListener(v -> onItemSelected(item));
            }

            @Override
            public int getItemCount() { return shown.size(); }
        };
        binding.recyclerView.setAdapter(adapter);
        // Setting the text fires the watcher below, which filters the list again for the cleared
        // field.
        binding.imgClear.setOnClickListener(v -> binding.editSearch.setText(""));
        binding.editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed and lowercased with a fixed English locale, so the result does not
                // depend on the device language: " DR" becomes "dr", which matches "Dr.".
                String query = s.toString().trim().toLowerCase(Locale.ENGLISH);
                shown.clear();
                // A substring test, in the order of items; entries with no value drop out on the
                // first text change.
                for (MasterData item : items)
                    if (item.getValue() != null && item.getValue().toLowerCase(Locale.ENGLISH).contains(query)) shown.add(item);
                adapter.notifyDataSetChanged();
            }
        });
        return binding.getRoot();
    }

    private void onItemSelected(MasterData item) {
        // Only the first of target fragment, parent fragment and activity that is not null is
        // tried; if that one is not a listener, the pick is not passed on.
        Object listener = getTargetFragment() != null ? getTargetFragment() : getParentFragment() != null ? getParentFragment() : getActivity();
        if (listener instanceof IMasterItemSelectionListener)
            ((IMasterItemSelectionListener) listener).onSpinnerDataSelected(viewId, item);
        dismiss();
    }
}
