/*
 * Shows the how-it-works screen and makes its email text start a feedback message through
 * FeedbackClickListener.
 */
package cyrotra.statusdownloader.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cyrotra.statusdownloader.R;

public class HowItWorkFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_how_it_work, container, false);
        TextView tvEmail = view.findViewById(R.id.tvEmail);
        // The listener keeps this fragment so it can read strings and start the mail activity from
        // it.
        tvEmail.setOnClickListener(new FeedbackClickListener(this));
        return view;
    }

}
