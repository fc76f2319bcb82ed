/*
 * Drives a two-step create flow from a single button. onCreateView keeps the name and description
 * fields and wires the button to createVibe, which chains an availability check into the create
 * call. The subscription field is shared by createVibe, which uses it to ignore taps while a
 * request runs, and by onDestroyView, which cancels it. Results are handled on the main thread.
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
import com.yahoo.doubleplay.vibecreation.data.entity.VibeAvailabilityResponseEntity;
import com.yahoo.doubleplay.vibecreation.data.service.VibeCreationApi;
import com.yahoo.doubleplay.vibecreation.data.service.VibeCreationPostRequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The creation of a new vibe: its name, description and privacy. The vibe service is asked first
 * whether the name is free; a free name creates the vibe (without an image) and closes the screen,
 * a taken one is said on the name field.
 */
public class VibeCreationFragment extends Fragment {

    private EditText nameView;
    private EditText descriptionView;
    private Subscription subscription;

    public static VibeCreationFragment newInstance() {
        return new VibeCreationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vibe_creation, container, false);
        nameView = view.findViewById(R.id.vibe_creation_name);
        descriptionView = view.findViewById(R.id.vibe_creation_description);
        view.findViewById(R.id.vibe_creation_button).setOnClickListener(v -> createVibe());
        return view;
    }

    private void createVibe() {
        // A running request makes a tap do nothing, so one press sends at most one create. Once
        // the chain ends, RxJava 1 marks it unsubscribed and taps work again.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        // The trimmed name is used for both the check and the create, so " cats " and "cats" are
        // treated as the same name.
        final String name = nameView.getText().toString().trim();
        final VibeCreationApi api = DependencyInjector.getInstance().getRetrofit().create(VibeCreationApi.class);
        // The create result is mapped to true so both branches emit one Boolean. A failure in
        // either call goes to the toast, and the create never runs for a taken name.
        subscription = api.getVibeAvailability(name)
                .flatMap(answer -> isAvailable(answer)
                        ? api.createVibe(new VibeCreationPostRequestBody(name, descriptionView.getText().toString(), null)).map(created -> true)
                        : Observable.just(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(created -> {
                    if (created) {
                        requireActivity().finish();
                    } else {
                        nameView.setError(getString(R.string.vibe_creation_name_taken));
                    }
                }, error -> Toast.makeText(getContext(), R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show());
    }

    /** A name is free when the service's first answer says so. */
    private static boolean isAvailable(VibeAvailabilityResponseEntity answer) {
        // Only the first entry counts. A null topics or list, or an empty list, gives false, while
        // [available, taken] gives true.
        return answer.topics != null && answer.topics.vibeAvailabilityEntityList != null
                && !answer.topics.vibeAvailabilityEntityList.isEmpty()
                && answer.topics.vibeAvailabilityEntityList.get(0).isAvailable;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops a late answer from finishing the activity or setting an error on a view
        // that is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
