/*
 * Shows a frameless list of exercises, each with a name, preview and count, and a button that
 * closes it. newInstance packs the three lists into the fragment's arguments, onCreate reads them
 * back, and onCreateView hands them to ExercisesAdapter.
 */
package com.jaldarel.upperbodyworkouts.training;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.jaldarel.upperbodyworkouts.R;

import java.util.ArrayList;

import adapter.ExercisesAdapter;

public class ExercisesListDialog extends DialogFragment {

    private ArrayList<String> exerciseNames;
    private ArrayList<Integer> exercisePreviews;
    private ArrayList<Integer> exerciseCounts;

    /**
     * Data goes through arguments rather than a constructor, so the framework can restore it when
     * it re-creates the fragment.
     */
    static ExercisesListDialog newInstance(ArrayList<String> names, ArrayList<Integer> previews, ArrayList<Integer> counts) {
        ExercisesListDialog dialog = new ExercisesListDialog();
        // Supply arguments to dialog
        Bundle args = new Bundle();
        args.putStringArrayList("names", names);
        args.putIntegerArrayList("previews", previews);
        args.putIntegerArrayList("counts", counts);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exerciseNames = getArguments().getStringArrayList("names");
        exercisePreviews = getArguments().getIntegerArrayList("previews");
        exerciseCounts = getArguments().getIntegerArrayList("counts");
        // STYLE_NO_FRAME with the app theme drops the standard dialog frame around the list.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is built per view from the lists read in onCreate, which runs first.
        final View view = inflater.inflate(R.layout.content_exercises_list, container, false);
        AnimatedRecyclerView exercisesListView = view.findViewById(R.id.recycler_view_exercises_in_training);
        exercisesListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        exercisesListView.setAdapter(new ExercisesAdapter(getActivity(), exerciseNames, exercisePreviews, exerciseCounts));
        Button buttonOnDialog = view.findViewById(R.id.button_exercises_list_start);
        buttonOnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only closes the dialog; it starts nothing itself.
                dismiss();
            }
        });
        return view;
    }
}
