/*
 * Edits one vibe passed in through the arguments bundle under ARG_VIBE. onCreateView reads it
 * back, prefills the description and wires the save button to save, which sends an update and
 * finishes the activity on success. The subscription field is shared by save, which uses it to
 * ignore taps while a request runs, and by onDestroyView, which cancels it.
 */
package com.yahoo.doubleplay.vibecreation.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.inject.DependencyInjector;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;
import com.yahoo.doubleplay.vibecreation.data.service.VibeCreationApi;
import com.yahoo.doubleplay.vibecreation.data.service.VibeInfoRequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The editor of a vibe: its description, which the vibe service updates on save (without an
 * image); a saved edit closes the screen.
 */
public class VibeEditFragment extends Fragment {

    /**
     * newInstance writes this key and onCreateView reads it; both must use it for the vibe to
     * arrive.
     */
    public static final String ARG_VIBE = "VibeEditFragment.ARGS_KEY_VIBE";

    private Subscription subscription;

    /** The fragment for {@code vibe}, which may be null. */
    public static VibeEditFragment newInstance(Vibe vibe) {
        VibeEditFragment fragment = new VibeEditFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_VIBE, vibe);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Vibe vibe = requireArguments().getParcelable(ARG_VIBE);
        View view = inflater.inflate(R.layout.fragment_vibe_edit, container, false);
        final EditText descriptionView = view.findViewById(R.id.vibe_edit_description);
        // Prefilling only on first creation keeps the text the EditText restored after rotation
        // instead of overwriting it with the stored description.
        if (savedInstanceState == null && vibe != null) {
            descriptionView.setText(vibe.description);
        }
        view.findViewById(R.id.vibe_edit_save).setOnClickListener(v -> save(vibe, descriptionView.getText().toString()));
        return view;
    }

    private void save(Vibe vibe, String description) {
        // Without a vibe there is no id to update, so save does nothing. A running request also
        // makes a tap do nothing.
        if (vibe == null || (subscription != null && !subscription.isUnsubscribed())) {
            return;
        }
        VibeCreationApi api = DependencyInjector.getInstance().getRetrofit().create(VibeCreationApi.class);
        // The vibe is addressed by vibeId.id, and the body carries the new description and null
        // for the image.
        subscription = api.updateVibe(vibe.vibeId.id, new VibeInfoRequestBody(description, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updated -> requireActivity().finish(),
                        error -> Toast.makeText(getContext(), R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
